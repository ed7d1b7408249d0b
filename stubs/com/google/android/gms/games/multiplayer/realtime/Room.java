// Stand-in for Play Games services: a real-time room.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Room implements Parcelable {
    public static final int ROOM_STATUS_ACTIVE = 3;

    private final String roomId;
    private final String creatorId;
    private final int status;
    private final ArrayList<String> participantIds;

    public Room(String roomId, String creatorId, int status, ArrayList<String> participantIds) {
        this.roomId = roomId;
        this.creatorId = creatorId;
        this.status = status;
        this.participantIds = participantIds;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<String> getParticipantIds() {
        return participantIds;
    }

    // Handed on within this process only, never written to a parcel.
    public int describeContents() {
        return 0;
    }

    /**
     * Throws in this stub, unlike the real Room, which can be written to a parcel.
     */
    public void writeToParcel(Parcel dest, int flags) {
        throw new UnsupportedOperationException("stand-in: not parcelled");
    }
}
