/*
 * Drives the achievement and leaderboard calls against GamesServer and checks the JSON events they
 * send. result from GameTestBase reads only the newest event of a name, so each assertion sees the
 * latest call's payload. The score tests share one fixed board whose rank order the paging
 * assertions depend on.
 */
package com.google.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.games.GamesServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Achievements, leaderboards, their paging rule and their screens. */
public class AchievementsAndLeaderboardsTest extends GameTestBase {

    @Test
    public void achievementsKeepStateAndSteps() throws Exception {
        api.unlockAchievement("won");
        api.revealAchievement("secret");
        api.incrementAchievement("collector", 4);
        api.setAchievementStep("collector", 6);
        api.setAchievementStep("collector", 2);
        api.loadAchievements(true);
        JSONArray list = result("onLoadAchievementResult").getJSONArray("data");
        assertEquals("won", list.getJSONObject(0).getString("achievementId"));
        assertEquals(0, list.getJSONObject(0).getInt("state"));
        assertEquals(1, list.getJSONObject(1).getInt("state"));
        assertEquals(6, list.getJSONObject(2).getInt("currentSteps"));
        api.incrementAchievement("collector", 9);
        api.loadAchievements(true);
        assertEquals(0, result("onLoadAchievementResult").getJSONArray("data").getJSONObject(2).getInt("state"));
    }

    @Test
    public void screensStartOnUnitysActivity() {
        api.showAchievements();
        // The looper is idled so that any posted work runs before the started intents are read.
        // Each getNextStartedActivityForResult consumes one start, in order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5005, shadowOf(unity).getNextStartedActivityForResult().requestCode);
        api.showLeaderboard("board");
        api.showLeaderboards();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5006, shadowOf(unity).getNextStartedActivityForResult().requestCode);
        assertEquals(5006, shadowOf(unity).getNextStartedActivityForResult().requestCode);
    }

    /**
     * The player submits 500 then 300, and three others 900, 100 and 700. Only 500 appears for the
     * player afterwards, giving ranks bob, dave, player, carol.
     */
    private void submitScores() {
        api.submitLeaderboardScore("board", 500);
        api.submitLeaderboardScore("board", 300);
        GamesServer.submitScore("board", "bob", 900);
        GamesServer.submitScore("board", "carol", 100);
        GamesServer.submitScore("board", "dave", 700);
    }

    /**
     * Formats one row as rank:playerId:rawScore so that one assertion checks the whole row.
     */
    private String playerAt(JSONObject result, int index) throws Exception {
        JSONObject score = result.getJSONObject("data").getJSONArray("scores").getJSONObject(index);
        return score.getLong("rank") + ":" + score.getJSONObject("player").getString("playerId") + ":" + score.getLong("rawScore");
    }

    @Test
    public void topScoresAreRankedAndPagedOn() throws Exception {
        api.loadMoreTopScores(2, 0);
        assertEquals("you need call loadTopScores before call loadMoreTopScores",
                result("onLoadTopScoresResult").getString("data"));
        submitScores();
        api.loadTopScores("board", 2, 0, 2, true);
        assertEquals("1:bob:900", playerAt(result("onLoadTopScoresResult"), 0));
        assertEquals("2:dave:700", playerAt(result("onLoadTopScoresResult"), 1));
        api.loadMoreTopScores(2, 0);
        assertEquals("3:<<default account>>:500", playerAt(result("onLoadTopScoresResult"), 0));
        assertEquals("4:carol:100", playerAt(result("onLoadTopScoresResult"), 1));
        api.loadMoreTopScores(2, 1);
        assertEquals("1:bob:900", playerAt(result("onLoadTopScoresResult"), 0));
    }

    @Test
    public void playerCenteredScoresSurroundThePlayer() throws Exception {
        api.loadMorePlayerCenteredScores(3, 0);
        assertEquals(0, result("onLoadPlayerCenteredScoresResult").getInt("status"));
        submitScores();
        api.loadPlayerCenteredScores("board", 2, 0, 3, true);
        assertEquals("2:dave:700", playerAt(result("onLoadPlayerCenteredScoresResult"), 0));
        assertEquals("3:<<default account>>:500", playerAt(result("onLoadPlayerCenteredScoresResult"), 1));
        api.loadMorePlayerCenteredScores(3, 1);
        assertEquals("1:bob:900", playerAt(result("onLoadPlayerCenteredScoresResult"), 0));
    }

    @Test
    public void currentPlayerScoreAndMetadata() throws Exception {
        submitScores();
        api.loadCurrentPlayerLeaderboardScore("board", 2, 0);
        JSONObject own = result("onLoadCurrentPlayerScoresResult").getJSONObject("data");
        assertEquals(3, own.getLong("rank"));
        assertEquals(500, own.getLong("rawScore"));
        api.loadLeaderboardMetadata("board", true);
        assertEquals("board", result("onLoadLeaderboardMetadataResult").getJSONObject("data").getString("leaderboardId"));
        api.loadLeaderboardMetadata("missing", true);
        assertTrue(result("onLoadLeaderboardMetadataResult").getString("data").contains("missing"));
        api.loadLeaderboardMetadatas(true);
        assertEquals(1, result("onLoadLeaderboardMetadatasResult").getJSONArray("data").length());
    }
}
