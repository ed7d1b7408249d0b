// Stand-in for Play Games services: told of the peers' status in a room; only the callbacks that the stand-in raises.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public abstract class RoomStatusUpdateCallback {
    public abstract void onConnectedToRoom(Room room);

    public abstract void onPeersConnected(Room room, List<String> participantIds);
}
