// Stand-in for Play Games services: a list of invitations, read by for-each.
package com.google.android.gms.games.multiplayer;

import java.util.ArrayList;

public class InvitationBuffer extends ArrayList<Invitation> {
    /**
     * Here release only empties the list, while the real buffer frees the data behind it.
     */
    public void release() {
        clear();
    }
}
