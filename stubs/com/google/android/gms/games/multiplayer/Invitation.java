// Stand-in for Play Games services: an invitation to a real-time room or a turn-based match.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class Invitation implements Parcelable {
    public static final int INVITATION_TYPE_REAL_TIME = 0;
    public static final int INVITATION_TYPE_TURN_BASED = 1;

    private final String invitationId;
    private final int invitationType;
    private final Participant inviter;
    private final long creationTimestamp;

    public Invitation(String invitationId, int invitationType, Participant inviter, long creationTimestamp) {
        this.invitationId = invitationId;
        this.invitationType = invitationType;
        this.inviter = inviter;
        this.creationTimestamp = creationTimestamp;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public int getInvitationType() {
        return invitationType;
    }

    public Participant getInviter() {
        return inviter;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }

    // Handed on within this process only, never written to a parcel.
    public int describeContents() {
        return 0;
    }

    /**
     * Throws in this stub, unlike the real Invitation, which can be written to a parcel.
     */
    public void writeToParcel(Parcel dest, int flags) {
        throw new UnsupportedOperationException("stand-in: not parcelled");
    }
}
