// Stand-in for Play Games services: the invitations client.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.tasks.Task;

/**
 * Routes invitation callbacks, the inbox screen and invitation loading to GamesServer.
 */
public class InvitationsClient {
    public Task<Void> registerInvitationCallback(InvitationCallback callback) {
        return GamesServer.registerInvitationCallback(callback);
    }

    public Task<Intent> getInvitationInboxIntent() {
        return GamesServer.screen("SHOW_INVITATIONS");
    }

    public Task<AnnotatedData<InvitationBuffer>> loadInvitations() {
        return GamesServer.loadInvitations();
    }
}
