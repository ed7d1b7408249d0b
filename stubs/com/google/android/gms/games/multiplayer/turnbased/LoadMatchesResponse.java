// Stand-in for Play Games services: the player's matches grouped by turn status.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.games.multiplayer.InvitationBuffer;

/**
 * Built by a public constructor here; in Play Games services it has none and offers release() to
 * free its buffers.
 */
public class LoadMatchesResponse {
    private final InvitationBuffer invitations;
    private final TurnBasedMatchBuffer myTurnMatches;
    private final TurnBasedMatchBuffer theirTurnMatches;
    private final TurnBasedMatchBuffer completedMatches;

    public LoadMatchesResponse(InvitationBuffer invitations, TurnBasedMatchBuffer myTurnMatches,
                               TurnBasedMatchBuffer theirTurnMatches, TurnBasedMatchBuffer completedMatches) {
        this.invitations = invitations;
        this.myTurnMatches = myTurnMatches;
        this.theirTurnMatches = theirTurnMatches;
        this.completedMatches = completedMatches;
    }

    public InvitationBuffer getInvitations() {
        return invitations;
    }

    public TurnBasedMatchBuffer getMyTurnMatches() {
        return myTurnMatches;
    }

    public TurnBasedMatchBuffer getTheirTurnMatches() {
        return theirTurnMatches;
    }

    public TurnBasedMatchBuffer getCompletedMatches() {
        return completedMatches;
    }
}
