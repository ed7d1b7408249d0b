// Stand-in for Play Games services: the players client.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

/**
 * Gets the current player from GamesServer.
 */
public class PlayersClient {
    public Task<Player> getCurrentPlayer() {
        return GamesServer.currentPlayer();
    }
}
