// Stand-in for Play Games services: the turn-based multiplayer client.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchUpdateCallback;
import com.google.android.gms.tasks.Task;

/**
 * Forwards turn-based match and invitation calls to GamesServer, and takeTurn acts as the player
 * from GamesServer.me().
 */
public class TurnBasedMultiplayerClient {
    public Task<Void> registerTurnBasedMatchUpdateCallback(TurnBasedMatchUpdateCallback callback) {
        return GamesServer.registerMatchCallback(callback);
    }

    public Task<Intent> getSelectOpponentsIntent(int minPlayers, int maxPlayers, boolean allowAutomatch) {
        return GamesServer.screen("SELECT_OPPONENTS_TURN_BASED");
    }

    public Task<Intent> getInboxIntent() {
        return GamesServer.screen("SHOW_MULTIPLAYER_INBOX");
    }

    public Task<TurnBasedMatch> createMatch(TurnBasedMatchConfig config) {
        return GamesServer.createMatch(config.getInvitedPlayerIds(), config.getAutoMatchCriteria());
    }

    public Task<TurnBasedMatch> takeTurn(String matchId, byte[] matchData, String pendingParticipantId) {
        return GamesServer.takeTurn(GamesServer.me().getPlayerId(), matchId, matchData, pendingParticipantId);
    }

    public Task<TurnBasedMatch> finishMatch(String matchId) {
        return GamesServer.finishMatch(matchId, null);
    }

    /**
     * ParticipantResult values are dropped, whereas Play Games services records them with the
     * finished match.
     */
    public Task<TurnBasedMatch> finishMatch(String matchId, byte[] matchData, ParticipantResult... results) {
        return GamesServer.finishMatch(matchId, matchData);
    }

    public Task<TurnBasedMatch> rematch(String matchId) {
        return GamesServer.rematch(matchId);
    }

    public Task<String> cancelMatch(String matchId) {
        return GamesServer.removeMatch(matchId, null, matchId,
                TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN);
    }

    public Task<Void> dismissMatch(String matchId) {
        return GamesServer.removeMatch(matchId, null, null);
    }

    public Task<Void> leaveMatch(String matchId) {
        return GamesServer.removeMatch(matchId, null, null, TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN);
    }

    public Task<Void> leaveMatchDuringTurn(String matchId, String pendingParticipantId) {
        return GamesServer.removeMatch(matchId, pendingParticipantId, null, TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN);
    }

    public Task<AnnotatedData<TurnBasedMatch>> loadMatch(String matchId) {
        return GamesServer.loadMatch(matchId);
    }

    /**
     * invitationSortOrder is ignored; only the turn statuses reach GamesServer.
     */
    public Task<AnnotatedData<LoadMatchesResponse>> loadMatchesByStatus(int invitationSortOrder, int[] matchTurnStatuses) {
        return GamesServer.loadMatches(matchTurnStatuses);
    }

    public Task<TurnBasedMatch> acceptInvitation(String invitationId) {
        return GamesServer.acceptTurnBasedInvitation(invitationId);
    }

    public Task<Void> declineInvitation(String invitationId) {
        return GamesServer.removeInvitation(invitationId);
    }

    public Task<Void> dismissInvitation(String invitationId) {
        return GamesServer.removeInvitation(invitationId);
    }
}
