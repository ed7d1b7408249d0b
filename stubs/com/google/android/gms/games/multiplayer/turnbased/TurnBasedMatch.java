// Stand-in for Play Games services: a turn-based match as the signed-in player sees it.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TurnBasedMatch implements Parcelable {
    public static final int MATCH_STATUS_ACTIVE = 1;
    public static final int MATCH_STATUS_COMPLETE = 2;
    public static final int MATCH_STATUS_CANCELED = 4;
    public static final int MATCH_TURN_STATUS_INVITED = 0;
    public static final int MATCH_TURN_STATUS_MY_TURN = 1;
    public static final int MATCH_TURN_STATUS_THEIR_TURN = 2;
    public static final int MATCH_TURN_STATUS_COMPLETE = 3;

    private final String matchId;
    private final String creatorId;
    private final ArrayList<String> participantIds;
    private final int status;
    private final int turnStatus;
    private final String pendingParticipantId;
    private final byte[] data;
    private final int version;
    private final String rematchId;

    public TurnBasedMatch(String matchId, String creatorId, ArrayList<String> participantIds, int status, int turnStatus,
                          String pendingParticipantId, byte[] data, int version, String rematchId) {
        this.matchId = matchId;
        this.creatorId = creatorId;
        this.participantIds = participantIds;
        this.status = status;
        this.turnStatus = turnStatus;
        this.pendingParticipantId = pendingParticipantId;
        this.data = data;
        this.version = version;
        this.rematchId = rematchId;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public ArrayList<String> getParticipantIds() {
        return participantIds;
    }

    public int getStatus() {
        return status;
    }

    public int getTurnStatus() {
        return turnStatus;
    }

    public String getPendingParticipantId() {
        return pendingParticipantId;
    }

    public byte[] getData() {
        return data;
    }

    public int getVersion() {
        return version;
    }

    public String getRematchId() {
        return rematchId;
    }

    // Handed on within this process only, never written to a parcel.
    public int describeContents() {
        return 0;
    }

    /**
     * Throws in this stub, unlike the real match, which can be written to a parcel.
     */
    public void writeToParcel(Parcel dest, int flags) {
        throw new UnsupportedOperationException("stand-in: not parcelled");
    }
}
