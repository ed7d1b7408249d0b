// Stand-in for Play Games services: the leaderboards client.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.Task;

/**
 * Forwards leaderboard calls to GamesServer, dropping time span, collection and forceReload, which
 * Play Games services honours.
 */
public class LeaderboardsClient {
    public void submitScore(String leaderboardId, long score) {
        GamesServer.submitScore(leaderboardId, GamesServer.me().getPlayerId(), score);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        // The leaderboardId is ignored here, while Play Games services opens the screen for that
        // one leaderboard.
        return GamesServer.screen("VIEW_LEADERBOARD");
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return GamesServer.screen("VIEW_LEADERBOARDS");
    }

    public Task<AnnotatedData<Leaderboard>> loadLeaderboardMetadata(String leaderboardId, boolean forceReload) {
        return GamesServer.loadLeaderboard(leaderboardId);
    }

    public Task<AnnotatedData<LeaderboardBuffer>> loadLeaderboardMetadata(boolean forceReload) {
        return GamesServer.loadLeaderboards();
    }

    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int span, int leaderboardCollection,
                                                                int maxResults, boolean forceReload) {
        return GamesServer.loadScores(leaderboardId, 0, maxResults);
    }

    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(String leaderboardId, int span, int leaderboardCollection,
                                                                           int maxResults, boolean forceReload) {
        // Starts the page about half a page above the player's row: rank 10 with 6 results gives
        // start 10 - 1 - 3 = 6.
        return GamesServer.loadScores(leaderboardId,
                Math.max(0, GamesServer.playerRank(leaderboardId) - 1 - maxResults / 2), maxResults);
    }

    public Task<AnnotatedData<LeaderboardScores>> loadMoreScores(LeaderboardScoreBuffer buffer, int maxResults, int pageDirection) {
        // PageDirection.PREV is 1, NEXT is 0.
        int start = pageDirection == 1 ? Math.max(0, buffer.getStart() - maxResults) : buffer.getEnd();
        return GamesServer.loadScores(buffer.getLeaderboardId(), start, maxResults);
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span,
                                                                                    int leaderboardCollection) {
        return GamesServer.loadPlayerScore(leaderboardId);
    }

    public static class LeaderboardScores {
        private final Leaderboard leaderboard;
        private final LeaderboardScoreBuffer scores;

        public LeaderboardScores(Leaderboard leaderboard, LeaderboardScoreBuffer scores) {
            this.leaderboard = leaderboard;
            this.scores = scores;
        }

        public Leaderboard getLeaderboard() {
            return leaderboard;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }

        public void release() {
            scores.release();
        }
    }
}
