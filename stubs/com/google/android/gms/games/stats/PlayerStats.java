// Stand-in for Play Games services: a player's stats.
package com.google.android.gms.games.stats;

public class PlayerStats {
    private final int numberOfSessions;

    public PlayerStats(int numberOfSessions) {
        this.numberOfSessions = numberOfSessions;
    }

    public int getNumberOfSessions() {
        return numberOfSessions;
    }
}
