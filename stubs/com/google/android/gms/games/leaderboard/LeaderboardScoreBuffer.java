// Stand-in for Play Games services: one page of ranked scores, read by for-each. The page's place (leaderboard and
// rank range) stays after release, so that the next page can be asked for. All scores are all-time and public.
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;

public class LeaderboardScoreBuffer extends ArrayList<LeaderboardScore> {
    private final String leaderboardId;
    private final int start;
    private final int end;

    public LeaderboardScoreBuffer(String leaderboardId, int start, int end) {
        this.leaderboardId = leaderboardId;
        this.start = start;
        this.end = end;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * Only the scores are cleared here, while the real buffer frees the data behind the page.
     */
    public void release() {
        clear();
    }
}
