// Stand-in for Play Games services: told when a match changes or leaves the list.
package com.google.android.gms.games.multiplayer.turnbased;

public abstract class TurnBasedMatchUpdateCallback {
    public abstract void onTurnBasedMatchReceived(TurnBasedMatch match);

    public abstract void onTurnBasedMatchRemoved(String matchId);
}
