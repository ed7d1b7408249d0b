// Stand-in for Play Games services: the achievements client.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

public class AchievementsClient {
    public void unlock(String id) {
        GamesServer.unlockAchievement(id);
    }

    public void reveal(String id) {
        GamesServer.revealAchievement(id);
    }

    public void increment(String id, int numSteps) {
        GamesServer.setAchievementSteps(id, numSteps, true);
    }

    public void setSteps(String id, int numSteps) {
        GamesServer.setAchievementSteps(id, numSteps, false);
    }

    public Task<Intent> getAchievementsIntent() {
        return GamesServer.screen("VIEW_ACHIEVEMENTS");
    }

    /**
     * forceReload is ignored here; in Play Games, true bypasses cached data.
     */
    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        return GamesServer.loadAchievements();
    }
}
