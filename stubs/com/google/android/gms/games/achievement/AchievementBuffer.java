// Stand-in for Play Games services (play-services-games is not served): a list of achievements, read by for-each.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;

public class AchievementBuffer extends ArrayList<Achievement> {
    public void release() {
        clear();
    }
}
