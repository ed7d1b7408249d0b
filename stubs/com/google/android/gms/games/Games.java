// Stand-in for Play Games services: the entry point that hands out clients.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
    public static final String EXTRA_PLAYER_IDS = "players";

    /**
     * Unlike the Play Games getters, every getter here also records the account as the current
     * player, and the activity as a session, on the in-memory server.
     */
    public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account) {
        GamesServer.signIn(activity, account);
        return new PlayersClient();
    }

    public static GamesClient getGamesClient(Activity activity, GoogleSignInAccount account) {
        GamesServer.signIn(activity, account);
        return new GamesClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        GamesServer.signIn(activity, account);
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        GamesServer.signIn(activity, account);
        return new LeaderboardsClient();
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity, GoogleSignInAccount account) {
        GamesServer.signIn(activity, account);
        return new SnapshotsClient();
    }

    public static EventsClient getEventsClient(Activity activity, GoogleSignInAccount account) {
        GamesServer.signIn(activity, account);
        return new EventsClient();
    }

    public static PlayerStatsClient getPlayerStatsClient(Activity activity, GoogleSignInAccount account) {
        GamesServer.signIn(activity, account);
        return new PlayerStatsClient();
    }

    public static InvitationsClient getInvitationsClient(Activity activity, GoogleSignInAccount account) {
        GamesServer.signIn(activity, account);
        return new InvitationsClient();
    }

    public static RealTimeMultiplayerClient getRealTimeMultiplayerClient(Activity activity, GoogleSignInAccount account) {
        GamesServer.signIn(activity, account);
        return new RealTimeMultiplayerClient();
    }

    public static TurnBasedMultiplayerClient getTurnBasedMultiplayerClient(Activity activity, GoogleSignInAccount account) {
        GamesServer.signIn(activity, account);
        return new TurnBasedMultiplayerClient();
    }
}
