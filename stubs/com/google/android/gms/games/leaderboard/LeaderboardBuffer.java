// Stand-in for Play Games services: a list of leaderboards, read by for-each.
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;

public class LeaderboardBuffer extends ArrayList<Leaderboard> {
    /**
     * Here release only empties the list, while the real buffer frees the data behind it.
     */
    public void release() {
        clear();
    }
}
