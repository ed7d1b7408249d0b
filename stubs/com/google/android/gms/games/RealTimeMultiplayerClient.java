// Stand-in for Play Games services: the real-time multiplayer client.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.List;

/**
 * Passes room, invitation and message calls to GamesServer; messageData is never forwarded, so no
 * payload bytes travel, unlike Play Games services.
 */
public class RealTimeMultiplayerClient {
    public Task<Intent> getSelectOpponentsIntent(int minPlayers, int maxPlayers, boolean allowAutomatch) {
        return GamesServer.screen("SELECT_OPPONENTS_REAL_TIME");
    }

    public Task<Intent> getWaitingRoomIntent(Room room, int minParticipantsToStart) {
        return GamesServer.screen("REAL_TIME_WAITING_ROOM");
    }

    public Task<Void> create(RoomConfig config) {
        return GamesServer.createRoom(config);
    }

    public Task<Void> join(RoomConfig config) {
        return GamesServer.joinRoom(config);
    }

    public Task<Void> leave(RoomConfig config, String roomId) {
        return GamesServer.leaveRoom(config, roomId);
    }

    public Task<Void> declineInvitation(String invitationId) {
        return GamesServer.removeInvitation(invitationId);
    }

    public Task<Void> dismissInvitation(String invitationId) {
        return GamesServer.removeInvitation(invitationId);
    }

    /**
     * The returned token comes from GamesServer, and the message bytes are dropped.
     */
    public Task<Integer> sendReliableMessage(byte[] messageData, String roomId, String recipientParticipantId,
                                             ReliableMessageSentCallback callback) {
        return GamesServer.sendReliableMessage(roomId, recipientParticipantId, callback);
    }

    public Task<Void> sendUnreliableMessage(byte[] messageData, String roomId, String recipientParticipantId) {
        return GamesServer.sendUnreliableMessage(roomId, Collections.singletonList(recipientParticipantId));
    }

    public Task<Void> sendUnreliableMessage(byte[] messageData, String roomId, List<String> recipientParticipantIds) {
        return GamesServer.sendUnreliableMessage(roomId, recipientParticipantIds);
    }

    public Task<Void> sendUnreliableMessageToOthers(byte[] messageData, String roomId) {
        return GamesServer.sendUnreliableMessage(roomId, Collections.<String>emptyList());
    }

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }
}
