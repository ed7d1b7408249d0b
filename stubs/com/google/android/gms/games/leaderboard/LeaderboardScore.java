// Stand-in for Play Games services: one player's best score on a leaderboard.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

/**
 * A plain class here; in Play Games services LeaderboardScore is an interface.
 */
public class LeaderboardScore {
    private final long rank;
    private final long rawScore;
    private final Player scoreHolder;

    public LeaderboardScore(long rank, long rawScore, Player scoreHolder) {
        this.rank = rank;
        this.rawScore = rawScore;
        this.scoreHolder = scoreHolder;
    }

    public long getRank() {
        return rank;
    }

    public long getRawScore() {
        return rawScore;
    }

    public Player getScoreHolder() {
        return scoreHolder;
    }
}
