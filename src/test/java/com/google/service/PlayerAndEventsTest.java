/*
 * Checks player info, the activation hint, the invitation and match listeners, event counters and
 * stats against GamesServer. The listener tests register first and then act through GamesServer as
 * another player. They then read what the registered listener sent.
 */
package com.google.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.GamesServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Player, activation hint, the invitation and match listeners, events and stats. */
public class PlayerAndEventsTest extends GameTestBase {

    @Test
    public void loadPlayerInfoGivesTheSignedInPlayer() throws Exception {
        api.loadPlayerInfo();
        JSONObject result = result("onLoadPlayerInfoResult");
        assertEquals(1, result.getInt("status"));
        assertEquals("<<default account>>", result.getJSONObject("data").getString("playerId"));
    }

    @Test
    public void activationHintHoldsWhatArrivedWithNoCallback() throws Exception {
        api.getActivationHint();
        assertEquals(0, result("onGetActivationHintResult").getJSONObject("data").length());
        String invitationId = GamesServer.receiveInvitation("bob", 1);
        api.getActivationHint();
        JSONObject hint = result("onGetActivationHintResult").getJSONObject("data");
        assertEquals(invitationId, hint.getJSONObject("invitation").getString("invitationId"));
        assertTrue(hint.isNull("turnBasedMatch"));
    }

    @Test
    public void invitationListenerHearsArrivalAndRemoval() throws Exception {
        api.registerInvitationListener();
        String invitationId = GamesServer.receiveInvitation("bob", 0);
        assertEquals("bob", new JSONObject(last(events, "onInvitationReceived")).getString("inviterId"));
        // Removal events carry the bare invitation id as the payload, not JSON.
        api.declineRTInvitation(invitationId);
        assertEquals(invitationId, last(events, "onInvitationRemoved"));
    }

    @Test
    public void matchListenerHearsTurnsAndRemoval() throws Exception {
        api.registerTurnBasedMatchUpdateListener();
        api.createTurnbasedMatch(0, 0, new String[]{"bob"});
        String matchId = result("onInitiateTurnbasedMatchResult").getJSONObject("data").getString("matchId");
        api.takeTurn(matchId, new byte[]{1}, "bob");
        // Idles the looper and asserts that the player's turn was reported before bob replies to
        // the same match.
        last(events, "onTakeTurnResult");
        GamesServer.takeTurnAs("bob", matchId, new byte[]{2}, "<<default account>>");
        JSONObject match = new JSONObject(last(events, "onTurnBasedMatchReceived"));
        // Bob's reply reaches the listener with its bytes as Base64 and turnStatus 1. Cancelling
        // then sends the bare match id as the removal payload.
        assertEquals("Ag==", match.getString("data"));
        assertEquals(1, match.getInt("turnStatus"));
        api.cancelTurnBasedMatch(matchId);
        assertEquals(matchId, last(events, "onTurnBasedMatchRemoved"));
    }

    @Test
    public void eventsAreCountedAndLoadedByIds() throws Exception {
        api.incrementEvent("kills", 2);
        api.incrementEvent("kills", 3);
        api.incrementEvent("deaths", 1);
        api.loadEventByIds(true, new String[]{"kills"});
        JSONArray loaded = result("onLoadEventResult").getJSONArray("data");
        assertEquals(1, loaded.length());
        assertEquals(5, loaded.getJSONObject(0).getLong("value"));
        api.loadEvent(true);
        assertEquals(2, result("onLoadEventResult").getJSONArray("data").length());
    }

    @Test
    public void loadGameStatesCountsSessions() throws Exception {
        // In a fresh setup the stats report one session.
        api.loadGameStates(true);
        assertEquals(1, result("onLoadStatsResult").getJSONObject("data").getInt("numberOfSessions"));
    }
}
