/*
 * Exercises real-time play through several paths. It covers room creation and leaving, the
 * opponent, waiting-room and inbox screens through GoogleProxyActivity, invitation handling, and
 * message sending. Room and message events are read from rtEvents and call results from events, so
 * each assertion looks in the channel that carries its event. GamesServer acts for the other
 * participants and delivers messages into a room.
 */
package com.google.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

/** Real-time rooms, invitations, messages and their screens. */
public class RealTimeTest extends GameTestBase {

    /**
     * Creates a room inviting the given players and returns its id from the onRoomCreatedSuccess
     * event.
     */
    private String createRoom(String... invited) throws Exception {
        api.createRTGameRoom(0, 0, 0, invited);
        return new JSONObject(last(rtEvents, "onRoomCreatedSuccess")).getString("roomId");
    }

    @Test
    public void opponentsScreenReportsTheChosenPlayers() throws Exception {
        api.showSelectRTOpponentsBox(1, 2, 0, true);
        // The screen answers with bob chosen and auto-match limits of 1 and 2, and the event
        // repeats those extras.
        screenReturns(openProxy(5009), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<String>(Arrays.asList("bob")))
                .putExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 1).putExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 2));
        JSONObject chosen = result("onSelectRTOpponentsBoxResult").getJSONObject("data");
        assertEquals("bob", chosen.getJSONArray("playerIds").getString(0));
        assertEquals(2, chosen.getInt("maxAutoMatchPlayers"));
    }

    @Test
    public void roomIsCreatedConnectedAndLeft() throws Exception {
        // With two auto-matched players, onPeersConnected lists the 2 peers and
        // onRoomConnectedSuccess lists 3 participants, including the player. A second leave of the
        // same room reports a non-zero status under onLeftRoomFail.
        api.createRTGameRoom(2, 2, 0);
        String roomId = new JSONObject(last(rtEvents, "onRoomCreatedSuccess")).getString("roomId");
        assertEquals(2, new JSONObject(last(rtEvents, "onPeersConnected")).getJSONArray("participantIds").length());
        assertEquals(3, new JSONObject(last(rtEvents, "onRoomConnectedSuccess")).getJSONArray("participantIds").length());
        api.leaveRTRoom(roomId);
        assertEquals(roomId, last(rtEvents, "onLeftRoomSuccess"));
        api.leaveRTRoom(roomId);
        assertTrue(new JSONObject(last(rtEvents, "onLeftRoomFail")).getInt("status") != 0);
    }

    @Test
    public void waitingRoomNeedsAStoredRoom() throws Exception {
        // An unknown id fails at once without starting a screen. A created room is stored in
        // api.rooms, and the test returns that room as the screen's result.
        api.showRTWaitingRoom("room_9", 2);
        assertTrue(result("onRTRoomWaitingResult").getString("data").startsWith("room not found for id room_9"));
        String roomId = createRoom("bob");
        api.showRTWaitingRoom(roomId, 2);
        screenReturns(openProxy(5011), Activity.RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_ROOM, api.rooms.get(roomId)));
        assertEquals(roomId, result("onRTRoomWaitingResult").getJSONObject("data").getString("roomId"));
    }

    @Test
    public void invitationsAreListedJoinedDeclinedAndDismissed() throws Exception {
        String bob = GamesServer.receiveInvitation("bob", 0);
        String carol = GamesServer.receiveInvitation("carol", 0);
        String dave = GamesServer.receiveInvitation("dave", 0);
        // Three arrivals load as three. Accepting bob's joins his room, and after the other two
        // are declined and dismissed, none remain to load.
        api.loadRTInvitations();
        assertEquals(3, result("onLoadRTInvitationsResult").getJSONArray("data").length());
        api.acceptRTInvite(bob);
        assertEquals("bob", new JSONObject(last(rtEvents, "onJoinedRoomSuccess")).getString("creatorId"));
        api.declineRTInvitation(carol);
        api.dismissRTInvitation(dave);
        api.loadRTInvitations();
        assertEquals(0, result("onLoadRTInvitationsResult").getJSONArray("data").length());
    }

    @Test
    public void invitationInboxReportsTheChoice() throws Exception {
        api.showInvitationInbox();
        screenReturns(openProxy(5010), Activity.RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_INVITATION,
                new Invitation("invitation_7", 0, new Participant("bob", "Bob"), 1L)));
        assertEquals("invitation_7", result("onShowInvitationBoxResult").getJSONObject("data").getString("invitationId"));
    }

    @Test
    public void messagesAreSentAndReceived() throws Exception {
        String roomId = createRoom("bob");
        // Reliable sends report a status code per recipient, non-zero for someone not in the room.
        // A single unreliable send reports plain success, but status 0 follows when any recipient
        // is unknown or the room does not exist. A message from bob arrives in rtEvents with its
        // bytes as Base64.
        api.sendReliableMessage("hi".getBytes(), roomId, "bob");
        JSONObject sent = result("onReliableMessageSentResult").getJSONObject("data");
        assertEquals(0, sent.getInt("statusCode"));
        assertEquals("bob", sent.getString("recipientParticipantId"));
        api.sendReliableMessage("hi".getBytes(), roomId, "zed");
        assertTrue(result("onReliableMessageSentResult").getJSONObject("data").getInt("statusCode") != 0);
        api.sendUnreliableMessage("hi".getBytes(), roomId, "bob");
        assertEquals("success", result("onUnreliableMessageSentResult").getString("data"));
        api.sendUnreliableMessages("hi".getBytes(), roomId, new String[]{"bob", "zed"});
        assertEquals(0, result("onUnreliableMessageSentResult").getInt("status"));
        api.sendUnreliableMessageToOthers("hi".getBytes(), "room_9");
        assertEquals(0, result("onUnreliableMessageSentResult").getInt("status"));
        GamesServer.sendMessage(roomId, "bob", "yo".getBytes(), false);
        JSONObject received = new JSONObject(last(rtEvents, "onRealTimeMessageReceived"));
        assertEquals("bob", received.getString("senderParticipantId"));
        assertEquals("eW8=", received.getString("data"));
    }
}
