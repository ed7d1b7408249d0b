// Stand-in for the Play Games server (play-services-games is not served): one in-memory server that holds
// the signed-in player's state and does the work that the clients ask for. Other players act only through
// its public static calls (an invitation arrives, a score is submitted, a peer sends a message, a turn is
// taken), which reach the registered callbacks as the real server would push them. Screens are not rebuilt.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchUpdateCallback;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GamesServer {
    /** Steps of every incremental achievement: there is no console here in which to set them. */
    static final int ACHIEVEMENT_TOTAL_STEPS = 10;
    /** GamesStatusCodes.STATUS_REAL_TIME_MESSAGE_SEND_FAILED and STATUS_REAL_TIME_ROOM_NOT_JOINED. */
    static final int MESSAGE_SEND_FAILED = 7001;
    static final int ROOM_NOT_JOINED = 7004;

    private static Player me;
    private static final Map<String, String> playerNames = new HashMap<>();
    private static final Set<Activity> sessions = new HashSet<>();
    private static final Map<String, Achievement> achievements = new LinkedHashMap<>();
    private static final Map<String, Map<String, Long>> leaderboards = new LinkedHashMap<>();
    private static final Map<String, SnapshotMetadata> snapshots = new LinkedHashMap<>();
    private static final Map<String, byte[]> snapshotContents = new HashMap<>();
    private static final Map<String, Long> events = new LinkedHashMap<>();
    private static final Map<String, Invitation> invitations = new LinkedHashMap<>();
    private static final Map<String, Room> rooms = new HashMap<>();
    private static final Map<String, RoomConfig> roomConfigs = new HashMap<>();
    private static final Map<String, TurnBasedMatch> matches = new LinkedHashMap<>();
    private static InvitationCallback invitationCallback;
    private static TurnBasedMatchUpdateCallback matchCallback;
    /** Null when the game was launched normally, with nothing to hand it. */
    private static Bundle activationHint;
    private static int lastId;

    private GamesServer() {
    }

    /** Forgets everything, as a new server would. */
    public static void reset() {
        me = null;
        for (Map<?, ?> map : Arrays.<Map<?, ?>>asList(playerNames, achievements, leaderboards, snapshots, snapshotContents,
                events, invitations, rooms, roomConfigs, matches)) {
            map.clear();
        }
        sessions.clear();
        invitationCallback = null;
        matchCallback = null;
        activationHint = null;
        lastId = 0;
    }

    /** Each client is built for the signed-in account; a new activity counts as a new session. */
    static void signIn(Activity activity, GoogleSignInAccount account) {
        if (account == null) {
            throw new NullPointerException("GoogleSignInAccount must not be null");
        }
        String id = account.getId() != null ? account.getId() : account.getEmail();
        me = new Player(id, account.getDisplayName() != null ? account.getDisplayName() : id);
        playerNames.put(id, me.getDisplayName());
        sessions.add(activity);
    }

    static Player me() {
        return me;
    }

    private static Player player(String playerId) {
        String name = playerNames.get(playerId);
        return new Player(playerId, name != null ? name : playerId);
    }

    private static <T> Task<T> done(T result) {
        return Tasks.forResult(result);
    }

    private static <T> Task<T> refuse(String message) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, message)));
    }

    private static String newId(String kind) {
        return kind + "_" + (++lastId);
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    /** A screen is only named by its intent's action. */
    static Task<Intent> screen(String name) {
        return done(new Intent("com.google.android.gms.games." + name));
    }

    static Task<Player> currentPlayer() {
        return done(me);
    }

    static Task<AnnotatedData<PlayerStats>> playerStats() {
        return done(new AnnotatedData<>(new PlayerStats(sessions.size())));
    }

    static Task<Bundle> activationHint() {
        return done(activationHint);
    }

    // Achievements are created on first use: hidden, incremental when first used with steps.

    private static Achievement achievement(String id, int type) {
        Achievement achievement = achievements.get(id);
        // An unknown id becomes a new hidden achievement here; Play Games knows only achievements
        // set up for the game and makes none from an unknown id.
        return achievement != null ? achievement : new Achievement(id, type, Achievement.STATE_HIDDEN, 0,
                type == Achievement.TYPE_INCREMENTAL ? ACHIEVEMENT_TOTAL_STEPS : 0);
    }

    private static void putAchievement(Achievement achievement, int state, int steps) {
        achievements.put(achievement.getAchievementId(), new Achievement(achievement.getAchievementId(),
                achievement.getType(), state, steps, achievement.getTotalSteps()));
    }

    static void unlockAchievement(String id) {
        Achievement achievement = achievement(id, Achievement.TYPE_STANDARD);
        putAchievement(achievement, Achievement.STATE_UNLOCKED, achievement.getTotalSteps());
    }

    static void revealAchievement(String id) {
        Achievement achievement = achievement(id, Achievement.TYPE_STANDARD);
        putAchievement(achievement, achievement.getState() == Achievement.STATE_HIDDEN
                ? Achievement.STATE_REVEALED : achievement.getState(), achievement.getCurrentSteps());
    }

    /** Steps never go down, and reaching the total unlocks; a standard achievement has no steps. */
    static void setAchievementSteps(String id, int steps, boolean increment) {
        Achievement achievement = achievement(id, Achievement.TYPE_INCREMENTAL);
        if (achievement.getType() != Achievement.TYPE_INCREMENTAL) {
            return;
        }
        int current = Math.min(achievement.getTotalSteps(), Math.max(achievement.getCurrentSteps(),
                increment ? achievement.getCurrentSteps() + steps : steps));
        putAchievement(achievement, current == achievement.getTotalSteps()
                ? Achievement.STATE_UNLOCKED : Achievement.STATE_REVEALED, current);
    }

    static Task<AnnotatedData<AchievementBuffer>> loadAchievements() {
        AchievementBuffer buffer = new AchievementBuffer();
        buffer.addAll(achievements.values());
        return done(new AnnotatedData<>(buffer));
    }

    // Leaderboards: each player's best score counts, larger is better, all-time and public.

    /** A player's score arrives; the signed-in player's through the client, another's as the server would get it. */
    public static void submitScore(String leaderboardId, String playerId, long score) {
        Map<String, Long> best = leaderboards.get(leaderboardId);
        if (best == null) {
            best = new LinkedHashMap<>();
            leaderboards.put(leaderboardId, best);
        }
        Long old = best.get(playerId);
        if (old == null || score > old) {
            best.put(playerId, score);
        }
    }

    private static List<LeaderboardScore> ranked(String leaderboardId) {
        List<Map.Entry<String, Long>> entries = new ArrayList<>(leaderboards.get(leaderboardId).entrySet());
        Collections.sort(entries, (a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<LeaderboardScore> scores = new ArrayList<>();
        for (Map.Entry<String, Long> entry : entries) {
            scores.add(new LeaderboardScore(scores.size() + 1, entry.getValue(), player(entry.getKey())));
        }
        return scores;
    }

    /** The page of ranks from start + 1 on, at most maxResults long. */
    static Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> loadScores(String leaderboardId, int start, int maxResults) {
        // A leaderboard exists here only after some score has been submitted to it, whereas in
        // Play Games a leaderboard set up for the game can be loaded before it has any score.
        if (!leaderboards.containsKey(leaderboardId)) {
            return refuse("unknown leaderboard " + leaderboardId);
        }
        List<LeaderboardScore> all = ranked(leaderboardId);
        int from = Math.min(start, all.size());
        int to = Math.min(all.size(), from + maxResults);
        LeaderboardScoreBuffer page = new LeaderboardScoreBuffer(leaderboardId, from, to);
        page.addAll(all.subList(from, to));
        return done(new AnnotatedData<>(
                new LeaderboardsClient.LeaderboardScores(new Leaderboard(leaderboardId), page)));
    }

    private static LeaderboardScore playerScore(String leaderboardId) {
        if (leaderboards.containsKey(leaderboardId)) {
            for (LeaderboardScore score : ranked(leaderboardId)) {
                if (score.getScoreHolder().getPlayerId().equals(me.getPlayerId())) {
                    return score;
                }
            }
        }
        return null;
    }

    /** The signed-in player's rank, 0 without a score. */
    static int playerRank(String leaderboardId) {
        LeaderboardScore score = playerScore(leaderboardId);
        return score == null ? 0 : (int) score.getRank();
    }

    static Task<AnnotatedData<LeaderboardScore>> loadPlayerScore(String leaderboardId) {
        return leaderboards.containsKey(leaderboardId) ? done(new AnnotatedData<>(playerScore(leaderboardId)))
                : refuse("unknown leaderboard " + leaderboardId);
    }

    static Task<AnnotatedData<Leaderboard>> loadLeaderboard(String leaderboardId) {
        return leaderboards.containsKey(leaderboardId) ? done(new AnnotatedData<>(new Leaderboard(leaderboardId)))
                : refuse("unknown leaderboard " + leaderboardId);
    }

    static Task<AnnotatedData<LeaderboardBuffer>> loadLeaderboards() {
        LeaderboardBuffer buffer = new LeaderboardBuffer();
        for (String id : leaderboards.keySet()) {
            buffer.add(new Leaderboard(id));
        }
        return done(new AnnotatedData<>(buffer));
    }

    // Saved games: open hands out a copy of the stored bytes; commitAndClose stores them and closes the copy.

    static Task<AnnotatedData<SnapshotMetadataBuffer>> loadSnapshots() {
        SnapshotMetadataBuffer buffer = new SnapshotMetadataBuffer();
        buffer.addAll(snapshots.values());
        return done(new AnnotatedData<>(buffer));
    }

    static Task<SnapshotsClient.DataOrConflict<Snapshot>> openSnapshot(String name, boolean create) {
        SnapshotMetadata metadata = snapshots.get(name);
        if (metadata == null) {
            if (!create) {
                return refuse("no snapshot named " + name);
            }
            metadata = new SnapshotMetadata(name, "", System.currentTimeMillis());
            snapshots.put(name, metadata);
            snapshotContents.put(name, new byte[0]);
        }
        // The result always holds the data and never a conflict, unlike Play Games, which can
        // report a conflict between two versions of the same save.
        return done(new SnapshotsClient.DataOrConflict<>(
                new Snapshot(metadata, new SnapshotContents(snapshotContents.get(name)))));
    }

    static Task<SnapshotMetadata> commitSnapshot(Snapshot snapshot, SnapshotMetadataChange change) {
        String name = snapshot.getMetadata().getUniqueName();
        SnapshotMetadata old = snapshots.get(name);
        if (old == null || snapshot.getSnapshotContents().isClosed()) {
            return refuse("snapshot " + name + " is not open");
        }
        try {
            snapshotContents.put(name, snapshot.getSnapshotContents().readFully());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        snapshot.getSnapshotContents().close();
        // Only the description is taken from the change here; Play Games also stores the cover
        // image, played time and progress value that a change can carry.
        SnapshotMetadata metadata = new SnapshotMetadata(name,
                change.getDescription() != null ? change.getDescription() : old.getDescription(), System.currentTimeMillis());
        snapshots.put(name, metadata);
        return done(metadata);
    }

    static Task<String> deleteSnapshot(String name) {
        if (snapshots.remove(name) == null) {
            return refuse("no snapshot named " + name);
        }
        snapshotContents.remove(name);
        return done(name);
    }

    // Events are created on first increment.

    static void incrementEvent(String eventId, int amount) {
        Long value = events.get(eventId);
        // Any id becomes an event on its first increment, while Play Games counts only events set
        // up for the game.
        events.put(eventId, (value == null ? 0 : value) + amount);
    }

    /** All events, or those of the given ids that exist. */
    static Task<AnnotatedData<EventBuffer>> loadEvents(String[] eventIds) {
        EventBuffer buffer = new EventBuffer();
        for (Map.Entry<String, Long> entry : events.entrySet()) {
            if (eventIds == null || Arrays.asList(eventIds).contains(entry.getKey())) {
                buffer.add(new Event(entry.getKey(), entry.getValue()));
            }
        }
        return done(new AnnotatedData<>(buffer));
    }

    // Invitations, and the activation hint for what arrives while nobody listens.

    /** Another player invites the signed-in one: type 0 to a real-time room, 1 to a turn-based match. Returns its id. */
    public static String receiveInvitation(String inviterId, int invitationType) {
        Invitation invitation = new Invitation(newId("invitation"), invitationType,
                new Participant(inviterId, player(inviterId).getDisplayName()), System.currentTimeMillis());
        invitations.put(invitation.getInvitationId(), invitation);
        if (invitationCallback != null) {
            invitationCallback.onInvitationReceived(invitation);
        } else {
            activationHint = new Bundle();
            activationHint.putParcelable(Multiplayer.EXTRA_INVITATION, invitation);
        }
        return invitation.getInvitationId();
    }

    static Task<Void> registerInvitationCallback(InvitationCallback callback) {
        invitationCallback = callback;
        return done(null);
    }

    private static InvitationBuffer invitationsOfType(int type) {
        InvitationBuffer buffer = new InvitationBuffer();
        for (Invitation invitation : invitations.values()) {
            if (type < 0 || invitation.getInvitationType() == type) {
                buffer.add(invitation);
            }
        }
        return buffer;
    }

    static Task<AnnotatedData<InvitationBuffer>> loadInvitations() {
        return done(new AnnotatedData<>(invitationsOfType(-1)));
    }

    /** Takes the invitation off the list, or gives null when there is none of that id and type (any, below 0). */
    private static Invitation takeInvitation(String invitationId, int type) {
        Invitation invitation = invitations.get(invitationId);
        if (invitation == null || type >= 0 && invitation.getInvitationType() != type) {
            return null;
        }
        invitations.remove(invitationId);
        if (invitationCallback != null) {
            invitationCallback.onInvitationRemoved(invitationId);
        }
        return invitation;
    }

    /** Declines or dismisses an invitation. */
    static Task<Void> removeInvitation(String invitationId) {
        return takeInvitation(invitationId, -1) != null ? done(null)
                : refuse("unknown invitation " + invitationId);
    }

    /** The signed-in player, the invited ones and as many auto-matched players as the criteria's minimum. */
    private static ArrayList<String> participants(List<String> invited, Bundle autoMatchCriteria) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(me.getPlayerId());
        ids.addAll(invited);
        int autoMatched = autoMatchCriteria == null ? 0 : autoMatchCriteria.getInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS);
        for (int i = 0; i < autoMatched; i++) {
            ids.add(newId("automatched"));
        }
        return ids;
    }

    // Real-time rooms: every peer is there at once, so the room callbacks run straight away.

    static Task<Void> createRoom(RoomConfig config) {
        connect(new Room(newId("room"), me.getPlayerId(), Room.ROOM_STATUS_ACTIVE,
                participants(config.getInvitedPlayerIds(), config.getAutoMatchCriteria())), config, true);
        return done(null);
    }

    static Task<Void> joinRoom(RoomConfig config) {
        Invitation invitation = takeInvitation(config.getInvitationId(), Invitation.INVITATION_TYPE_REAL_TIME);
        if (invitation == null) {
            config.getRoomUpdateCallback().onJoinedRoom(ROOM_NOT_JOINED, null);
            return refuse("unknown real-time invitation " + config.getInvitationId());
        }
        String inviter = invitation.getInviter().getParticipantId();
        connect(new Room(newId("room"), inviter, Room.ROOM_STATUS_ACTIVE,
                new ArrayList<>(Arrays.asList(inviter, me.getPlayerId()))), config, false);
        return done(null);
    }

    private static void connect(Room room, RoomConfig config, boolean created) {
        rooms.put(room.getRoomId(), room);
        roomConfigs.put(room.getRoomId(), config);
        RoomUpdateCallback callback = config.getRoomUpdateCallback();
        if (created) {
            callback.onRoomCreated(0, room);
        } else {
            callback.onJoinedRoom(0, room);
        }
        RoomStatusUpdateCallback statusCallback = config.getRoomStatusUpdateCallback();
        if (statusCallback != null) {
            List<String> peers = new ArrayList<>(room.getParticipantIds());
            peers.remove(me.getPlayerId());
            statusCallback.onConnectedToRoom(room);
            statusCallback.onPeersConnected(room, peers);
        }
        callback.onRoomConnected(0, room);
    }

    static Task<Void> leaveRoom(RoomConfig config, String roomId) {
        boolean joined = rooms.remove(roomId) != null;
        roomConfigs.remove(roomId);
        config.getRoomUpdateCallback().onLeftRoom(joined ? 0 : ROOM_NOT_JOINED, roomId);
        return joined ? done(null) : refuse("room not joined " + roomId);
    }

    private static boolean isPeer(String roomId, String participantId) {
        Room room = rooms.get(roomId);
        return room != null && !participantId.equals(me.getPlayerId()) && room.getParticipantIds().contains(participantId);
    }

    static Task<Integer> sendReliableMessage(String roomId, String recipientId,
                                             RealTimeMultiplayerClient.ReliableMessageSentCallback callback) {
        int tokenId = ++lastId;
        // The sent callback runs at once, before the task is returned; in Play Games it runs
        // later, once delivery to the recipient has succeeded or failed.
        callback.onRealTimeMessageSent(isPeer(roomId, recipientId) ? 0 : MESSAGE_SEND_FAILED, tokenId, recipientId);
        return done(tokenId);
    }

    /** To the given peers, or with none given to all the others in the room. */
    static Task<Void> sendUnreliableMessage(String roomId, List<String> recipientIds) {
        for (String recipientId : recipientIds) {
            if (!isPeer(roomId, recipientId)) {
                return refuse(recipientId + " is not a peer in room " + roomId);
            }
        }
        return rooms.containsKey(roomId) ? done(null) : refuse("room not joined " + roomId);
    }

    /** A peer in a room sends the signed-in player a message. */
    public static void sendMessage(String roomId, String senderId, byte[] data, boolean reliable) {
        if (!isPeer(roomId, senderId)) {
            throw new IllegalArgumentException(senderId + " is not a peer in room " + roomId);
        }
        roomConfigs.get(roomId).getOnMessageReceivedListener().onRealTimeMessageReceived(new RealTimeMessage(senderId, data, reliable));
    }

    // Turn-based matches, as the signed-in player sees them.

    static Task<Void> registerMatchCallback(TurnBasedMatchUpdateCallback callback) {
        matchCallback = callback;
        return done(null);
    }

    private static TurnBasedMatch putMatch(String matchId, String creatorId, ArrayList<String> participantIds, int status,
                                           String pendingId, byte[] data, int version, String rematchId) {
        int turnStatus = status != TurnBasedMatch.MATCH_STATUS_ACTIVE ? TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE
                : me.getPlayerId().equals(pendingId) ? TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN
                : TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN;
        TurnBasedMatch match = new TurnBasedMatch(matchId, creatorId, participantIds, status, turnStatus, pendingId, data,
                version, rematchId);
        matches.put(matchId, match);
        return match;
    }

    /** The creator takes the first turn. */
    static Task<TurnBasedMatch> createMatch(ArrayList<String> invitedIds, Bundle autoMatchCriteria) {
        return done(putMatch(newId("match"), me.getPlayerId(), participants(invitedIds, autoMatchCriteria),
                TurnBasedMatch.MATCH_STATUS_ACTIVE, me.getPlayerId(), null, 1, null));
    }

    /** Only the player whose turn it is may take it, and only a participant (or nobody yet) may be next. */
    static Task<TurnBasedMatch> takeTurn(String playerId, String matchId, byte[] data, String nextId) {
        TurnBasedMatch match = matches.get(matchId);
        if (match == null) {
            return refuse("unknown match " + matchId);
        }
        if (match.getStatus() != TurnBasedMatch.MATCH_STATUS_ACTIVE || !playerId.equals(match.getPendingParticipantId())) {
            return refuse("not the turn of " + playerId + " in " + matchId);
        }
        if (nextId != null && !match.getParticipantIds().contains(nextId)) {
            return refuse(nextId + " does not take part in " + matchId);
        }
        return done(putMatch(matchId, match.getCreatorId(), match.getParticipantIds(), TurnBasedMatch.MATCH_STATUS_ACTIVE,
                nextId, data, match.getVersion() + 1, null));
    }

    /** Another player takes a turn; the signed-in player hears of it, or finds it in the activation hint. */
    public static void takeTurnAs(String playerId, String matchId, byte[] data, String nextId) {
        Task<TurnBasedMatch> turn = takeTurn(playerId, matchId, data, nextId);
        if (!turn.isSuccessful()) {
            throw new IllegalStateException(turn.getException().getMessage());
        }
        if (matchCallback != null) {
            matchCallback.onTurnBasedMatchReceived(turn.getResult());
        } else {
            activationHint = new Bundle();
            activationHint.putParcelable(Multiplayer.EXTRA_TURN_BASED_MATCH, turn.getResult());
        }
    }

    static Task<TurnBasedMatch> finishMatch(String matchId, byte[] data) {
        TurnBasedMatch match = matches.get(matchId);
        if (match == null || match.getTurnStatus() != TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN) {
            return refuse("match " + matchId + " cannot be finished: not your turn");
        }
        return done(putMatch(matchId, match.getCreatorId(), match.getParticipantIds(), TurnBasedMatch.MATCH_STATUS_COMPLETE,
                null, data != null ? data : match.getData(), match.getVersion() + 1, null));
    }

    /** A new match with the same participants, once the old one is complete. */
    static Task<TurnBasedMatch> rematch(String matchId) {
        TurnBasedMatch match = matches.get(matchId);
        if (match == null || match.getStatus() != TurnBasedMatch.MATCH_STATUS_COMPLETE) {
            return refuse("match " + matchId + " is not complete");
        }
        TurnBasedMatch rematch = putMatch(newId("match"), me.getPlayerId(), match.getParticipantIds(),
                TurnBasedMatch.MATCH_STATUS_ACTIVE, me.getPlayerId(), null, 1, null);
        putMatch(matchId, match.getCreatorId(), match.getParticipantIds(), match.getStatus(), null, match.getData(),
                match.getVersion(), rematch.getMatchId());
        return done(rematch);
    }

    /**
     * Cancelling, dismissing or leaving takes the match off the list, when its turn status is one of those
     * allowed (any, if none are given) and the given next participant, if any, takes part.
     */
    static <T> Task<T> removeMatch(String matchId, String pendingId, T result, int... allowedTurnStatuses) {
        TurnBasedMatch match = matches.get(matchId);
        if (match == null || allowedTurnStatuses.length > 0 && !contains(allowedTurnStatuses, match.getTurnStatus())
                || pendingId != null && !match.getParticipantIds().contains(pendingId)) {
            return refuse("match " + matchId + " cannot be cancelled, dismissed or left now");
        }
        matches.remove(matchId);
        if (matchCallback != null) {
            matchCallback.onTurnBasedMatchRemoved(matchId);
        }
        return done(result);
    }

    static Task<AnnotatedData<TurnBasedMatch>> loadMatch(String matchId) {
        TurnBasedMatch match = matches.get(matchId);
        return match != null ? done(new AnnotatedData<>(match))
                : refuse("unknown match " + matchId);
    }

    /** The matches whose turn status is asked for, grouped by it; turn-based invitations under INVITED. */
    static Task<AnnotatedData<LoadMatchesResponse>> loadMatches(int[] turnStatuses) {
        InvitationBuffer invited = contains(turnStatuses, TurnBasedMatch.MATCH_TURN_STATUS_INVITED)
                ? invitationsOfType(Invitation.INVITATION_TYPE_TURN_BASED) : new InvitationBuffer();
        TurnBasedMatchBuffer[] groups = {new TurnBasedMatchBuffer(), new TurnBasedMatchBuffer(), new TurnBasedMatchBuffer()};
        for (TurnBasedMatch match : matches.values()) {
            if (contains(turnStatuses, match.getTurnStatus())) {
                groups[match.getTurnStatus() - TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN].add(match);
            }
        }
        return done(new AnnotatedData<>(new LoadMatchesResponse(invited, groups[0], groups[1], groups[2])));
    }

    /** The inviter made the match and passed the first turn to the signed-in player. */
    static Task<TurnBasedMatch> acceptTurnBasedInvitation(String invitationId) {
        Invitation invitation = takeInvitation(invitationId, Invitation.INVITATION_TYPE_TURN_BASED);
        if (invitation == null) {
            return refuse("unknown turn-based invitation " + invitationId);
        }
        String inviter = invitation.getInviter().getParticipantId();
        // Accepting builds a fresh two-player match here; in Play Games the invitation belongs to
        // a match the inviter already created, and accepting joins that match with all of its
        // participants.
        return done(putMatch(newId("match"), inviter, new ArrayList<>(Arrays.asList(inviter, me.getPlayerId())),
                TurnBasedMatch.MATCH_STATUS_ACTIVE, me.getPlayerId(), null, 1, null));
    }
}
