// Stand-in for Play Games services (play-services-games is not served): a list of leaderboards, read by for-each.
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;

public class LeaderboardBuffer extends ArrayList<Leaderboard> {
    public void release() {
        clear();
    }
}
