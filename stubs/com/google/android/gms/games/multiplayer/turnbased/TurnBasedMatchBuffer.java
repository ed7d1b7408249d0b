// Stand-in for Play Games services: a list of turn-based matches, read by for-each.
package com.google.android.gms.games.multiplayer.turnbased;

import java.util.ArrayList;

public class TurnBasedMatchBuffer extends ArrayList<TurnBasedMatch> {
    /**
     * Here release only empties the list, while the real buffer frees the data behind it.
     */
    public void release() {
        clear();
    }
}
