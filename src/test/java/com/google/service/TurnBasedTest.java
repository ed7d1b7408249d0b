/*
 * Plays turn-based matches through GoogleGameAPI and checks the JSON of each result callback, with
 * GamesServer acting for the other players. One test walks a match through its turns, finish,
 * rematch, cancel, dismiss and leave, including calls that must be refused with status 0. The
 * others load matches by id and by turn status, and handle turn-based invitations. The rest read
 * what the opponents and inbox screens hand back when opened through GoogleProxyActivity under
 * request codes 5012 and 5013.
 */
package com.google.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

/** Turn-based matches, their invitations and screens. */
public class TurnBasedTest extends GameTestBase {

    /**
     * This must be the signed-in account's player id: takeTurnAs refuses to pass the turn to
     * anyone who is not a participant, and the signed-in player is one.
     */
    private static final String ME = "<<default account>>";

    /**
     * Invites only bob, so the match holds the signed-in player and bob and starts on the
     * signed-in player's turn at version 1; its id is read from the result data.
     */
    private String createMatch() throws Exception {
        api.createTurnbasedMatch(0, 0, new String[]{"bob"});
        return result("onInitiateTurnbasedMatchResult").getJSONObject("data").getString("matchId");
    }

    @Test
    public void opponentsScreenReportsTheChosenPlayers() throws Exception {
        api.showSelectTurnbasedOpponentsBox(1, 1, true);
        screenReturns(openProxy(5012), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<String>(Arrays.asList("carol"))));
        assertEquals("carol", result("onInviteTurnbasedPlayerResult").getJSONObject("data").getJSONArray("playerIds").get(0));
    }

    @Test
    public void matchIsPlayedFinishedRematchedAndLeft() throws Exception {
        String matchId = createMatch();
        api.takeTurn(matchId, "a".getBytes(), "bob");
        JSONObject taken = result("onTakeTurnResult").getJSONObject("data");
        assertEquals("bob", taken.getString("pendingParticipantId"));
        // The turn raised the version from 1 to 2 and handed the turn to bob.
        assertEquals(2, taken.getInt("version"));
        // It is now bob's turn, so this turn and the finish below are refused with status 0.
        api.takeTurn(matchId, "b".getBytes(), "bob");
        assertEquals(0, result("onTakeTurnResult").getInt("status"));
        api.finishTurnbasedMatch(matchId, null);
        assertEquals(0, result("onFinishTurnbasedMatchResult").getInt("status"));
        // Bob passes the turn back, which is what lets the signed-in player finish the match.
        GamesServer.takeTurnAs("bob", matchId, "c".getBytes(), ME);
        api.finishTurnbasedMatch(matchId, "end".getBytes());
        JSONObject finished = result("onFinishTurnbasedMatchResult").getJSONObject("data");
        assertEquals(TurnBasedMatch.MATCH_STATUS_COMPLETE, finished.getInt("status"));
        assertEquals("ZW5k", finished.getString("data"));
        // A rematch is allowed only for a complete match; the new match starts on the signed-in
        // player's turn, which is why it can then be cancelled.
        api.rematchTurnBased(matchId);
        String rematchId = result("onRematchTurnBasedResult").getJSONObject("data").getString("matchId");
        api.cancelTurnBasedMatch(rematchId);
        assertEquals(rematchId, result("onCancelTurnbasedMatchResult").getString("data"));
        api.dismissTurnBasedMatch(matchId);
        assertEquals("success", result("onDismissTurnbasedMatchResult").getString("data"));
        String other = createMatch();
        // The fresh match is on the signed-in player's turn, so leaving outside a turn is refused,
        // while leaving during the turn and passing it to bob succeeds.
        api.leaveTurnBasedMatch(other);
        assertEquals(0, result("onLeaveTurnBaseMatchResult").getInt("status"));
        api.leaveMatchDuringTurn(other, "bob");
        assertEquals("success", result("onLeaveTurnBaseMatchResult").getString("data"));
    }

    @Test
    public void matchesLoadByIdAndByTurnStatus() throws Exception {
        String mine = createMatch();
        // This second match ends on bob's turn and so gives one their-turn match beside the one
        // still on the signed-in player's turn; carol's turn-based invitation fills the
        // invitations group.
        api.takeTurn(createMatch(), null, "bob");
        GamesServer.receiveInvitation("carol", 1);
        api.loadTurnBasedMatch(mine);
        assertEquals(mine, result("onLoadTurnBasedMatchResult").getJSONObject("data").getString("matchId"));
        // No match of that id was created, so the load is refused.
        api.loadTurnBasedMatch("match_9");
        assertEquals(0, result("onLoadTurnBasedMatchResult").getInt("status"));
        api.loadTurnBasedMatches(0, new int[]{0, 1, 2, 3});
        JSONObject groups = result("onLoadTurnbasedMatchesResult").getJSONObject("data");
        assertEquals(1, groups.getJSONArray("invitations").length());
        assertEquals(mine, groups.getJSONArray("myTurnMatches").getJSONObject(0).getString("matchId"));
        assertEquals(1, groups.getJSONArray("theirTurnMatches").length());
        assertEquals(0, groups.getJSONArray("completedMatches").length());
    }

    @Test
    public void invitationsAreAcceptedDeclinedAndDismissed() throws Exception {
        String bob = GamesServer.receiveInvitation("bob", 1);
        String carol = GamesServer.receiveInvitation("carol", 1);
        String dave = GamesServer.receiveInvitation("dave", 1);
        api.acceptTurnBasedInvitation(bob);
        JSONObject accepted = result("onAcceptTurnBasedInvitationResult").getJSONObject("data");
        assertEquals("bob", accepted.getString("creatorId"));
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, accepted.getInt("turnStatus"));
        api.declineTurnBasedInvitation(carol);
        assertEquals("success", result("onDeclineTurnbasedInvitationResult").getString("data"));
        api.dismissTurnBasedInvitation(dave);
        assertEquals("success", result("onDismissTurnBasedInvitationResult").getString("data"));
        // The first decline already took carol's invitation off the list, so a second one is
        // refused.
        api.declineTurnBasedInvitation(carol);
        assertEquals(0, result("onDeclineTurnbasedInvitationResult").getInt("status"));
    }

    @Test
    public void inboxScreenReportsTheChosenMatch() throws Exception {
        api.showTurnbasedInvitationBox();
        screenReturns(openProxy(5013), Activity.RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_TURN_BASED_MATCH,
                new TurnBasedMatch("match_7", "bob", new ArrayList<String>(), 1, 1, ME, null, 1, null)));
        assertEquals("match_7", result("onShowTurnbasedInvitationInboxResult").getJSONObject("data").getString("matchId"));
    }
}
