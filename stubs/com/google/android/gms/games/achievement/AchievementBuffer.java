// Stand-in for Play Games services: a list of achievements, read by for-each.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;

public class AchievementBuffer extends ArrayList<Achievement> {
    /**
     * Here release only empties the list, while the real buffer frees the data behind it.
     */
    public void release() {
        clear();
    }
}
