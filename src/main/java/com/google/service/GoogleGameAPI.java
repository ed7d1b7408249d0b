/*
 * Connects the Google Play Games clients to a game-side listener. Each public method starts one
 * asynchronous games request. When it completes, the outcome is turned into JSON and handed with a
 * callback name to the registered IGoogleGameListener; room lifecycle events go to the
 * IRealTimeMessageListener instead. Every client is rebuilt on each call from the activity and
 * sign-in account that GoogleServiceAPI holds at that moment. Inbox, picker and waiting-room
 * screens are routed through GoogleProxyActivity with a fixed request code, while achievement and
 * leaderboard screens start straight from the context activity. Shared state is the singleton, the
 * last two score buffers kept for paging, and a room map that the room update callback fills and
 * showRTWaitingRoom reads.
 */
package com.google.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.TurnBasedMultiplayerClient;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchUpdateCallback;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleGameAPI {

    /**
     * Single shared instance, created on the first getInstance call. The listeners, paging buffers
     * and rooms below live on this object, so every caller using getInstance sees the same state.
     */
    protected static GoogleGameAPI gameAPI;

    /**
     * Receives the callback name and JSON of each result passed to sendEventToUnity, plus the live
     * snapshot contents from getSnapshotContent. While it is null, those results are dropped
     * without any error.
     */
    protected IGoogleGameListener listener;
    /**
     * Receives room lifecycle events from MyRoomUpdateCallback through sendRTEventToUnity. While
     * it is null those events are dropped.
     */
    protected IRealTimeMessageListener rtlistener;

    /**
     * Score buffer from the most recent successful loadTopScores or loadMoreTopScores.
     * loadMoreTopScores pages from it and answers with a failure event while it is still null.
     */
    protected LeaderboardScoreBuffer topScoresBuffer;
    /**
     * Counterpart of topScoresBuffer for player-centred scores. loadPlayerCenteredScores and
     * loadMorePlayerCenteredScores write it, and the latter refuses to page while it is null.
     */
    protected LeaderboardScoreBuffer playerCenteredScoresBuffer;


    /**
     * Rooms keyed by room id. Entries are added when a room is created, joined or connected and
     * removed on a successful leave. showRTWaitingRoom can only show rooms found here.
     */
    protected HashMap<String,Room> rooms = new HashMap<String, Room>();


    /**
     * Creates the instance on first use; every later call returns that same object.
     */
    public static GoogleGameAPI getInstance()
    {
        if(gameAPI == null){
            gameAPI = new GoogleGameAPI();
        }

        return gameAPI;
    }

    //Get current activity
    protected Activity getContextActivity(){
        return GoogleServiceAPI.getInstance().getContextActivity();
    }

    //acquire login
    protected GoogleSignInAccount getSignInAccount(){
        return GoogleServiceAPI.getInstance().getGoogleSignInAccount();
    }

    /**
     * Each client getter builds a new client from the current activity and account on every call,
     * with nothing cached. A changed activity or a newly signed-in account therefore takes effect
     * on the next request.
     */
    protected PlayersClient getPlayersClient(){
        return Games.getPlayersClient(getContextActivity(), getSignInAccount());
    }

    protected AchievementsClient getAchievementsClient(){
        return Games.getAchievementsClient(getContextActivity(), getSignInAccount());
    }

    protected LeaderboardsClient getLeaderboardsClient(){
        return Games.getLeaderboardsClient(getContextActivity(), getSignInAccount());
    }

    protected SnapshotsClient getSnapshotsClient(){
        return Games.getSnapshotsClient(getContextActivity(), getSignInAccount());
    }

    protected RealTimeMultiplayerClient getRealTimeMultiplayerClient(){
        return Games.getRealTimeMultiplayerClient(getContextActivity(), getSignInAccount());
    }

    protected TurnBasedMultiplayerClient getTurnBasedMultiplayerClient(){
        return Games.getTurnBasedMultiplayerClient(getContextActivity(), getSignInAccount());
    }



    //监听游戏事件
    public void setListener(IGoogleGameListener listener){
        // The field is read only when a result is delivered. A request started before a listener
        // change reports to whichever listener is set when it completes.
        this.listener = listener;
    }
    /**
     * Separate channel for room events, read by sendRTEventToUnity at delivery time.
     */
    public void setRTListener(IRealTimeMessageListener listener){
        rtlistener = listener;
    }

    //listen Invitation
    public void registerInvitationListener(){
        // Pushed invitations are forwarded as JSON, and removals as the bare invitation id string.
        // Each call registers a new callback object with a newly built invitations client.
        Games.getInvitationsClient(getContextActivity(), getSignInAccount()).registerInvitationCallback(new InvitationCallback() {
            @Override
            public void onInvitationReceived(@NonNull Invitation invitation) {
                sendEventToUnity("onInvitationReceived", JSONUtil.toJSON(invitation).toString());
            }

            @Override
            public void onInvitationRemoved(@NonNull String s) {
                sendEventToUnity("onInvitationRemoved", s);
            }
        });
    }
    //listen TurnBasedMatch
    public void registerTurnBasedMatchUpdateListener(){

        // Same pattern for turn-based matches: a received match is sent as JSON, and a removal as
        // the match id string alone. Each call registers one more callback object.
        getTurnBasedMultiplayerClient().registerTurnBasedMatchUpdateCallback(new TurnBasedMatchUpdateCallback() {
            @Override
            public void onTurnBasedMatchReceived(@NonNull TurnBasedMatch turnBasedMatch) {
                sendEventToUnity("onTurnBasedMatchReceived", JSONUtil.toJSON(turnBasedMatch).toString());
            }

            @Override
            public void onTurnBasedMatchRemoved(@NonNull String s) {
                sendEventToUnity("onTurnBasedMatchRemoved", s);
            }
        });

    }



    //load Gamer Info
    public void loadPlayerInfo(){
        // Sends one onLoadPlayerInfoResult event. Its envelope carries the success flag and either
        // the player as JSON or the task's exception.
        getPlayersClient().getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
            public void onComplete(@NonNull Task<Player> task) {
                JSONObject jsonObject =
                        JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) : task.getException());
                sendEventToUnity("onLoadPlayerInfoResult",  jsonObject.toString());
            }
        });
    }

    public void getActivationHint(){
        // Reads the launch-hint bundle and pulls out an invitation, a turn-based match and
        // snapshot metadata under their bundle keys. Any of them may be absent, and is then passed
        // to JSONUtil.toJSON as null.
        Games.getGamesClient(getContextActivity(), getSignInAccount()).getActivationHint().addOnCompleteListener(new OnCompleteListener<Bundle>() {
            @Override
            public void onComplete(@NonNull Task<Bundle> task) {
                // This object stays empty on failure, when the exception is sent instead, and when
                // the game was launched without a hint (a null bundle).
                JSONObject hintData = new JSONObject();
                if (task.isSuccessful() && task.getResult() != null) {
                    Bundle hint = task.getResult();
                    Invitation invitation = hint.getParcelable("invitation");
                    TurnBasedMatch turnBasedMatch = hint.getParcelable("turn_based_match");
                    SnapshotMetadata snapshotMetadata = hint.getParcelable("com.google.android.gms.games.SNAPSHOT_METADATA");
                    try {
                        hintData.put("invitation",JSONUtil.toJSON(invitation));
                        hintData.put("turnBasedMatch",JSONUtil.toJSON(turnBasedMatch));
                        hintData.put("snapshotMetadata",JSONUtil.toJSON(snapshotMetadata));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONObject jsonObject =
                        JSONUtil.toJSON(task.isSuccessful(), !task.isSuccessful() ? task.getException() : hintData);
                sendEventToUnity("onGetActivationHintResult",  jsonObject.toString());
            }
        });

    }


    //显示邀请列表
    public void showInvitationInbox(){

        // The inbox intent is wrapped in a bundle under the key intent and launched through the
        // proxy with request code 5010. The user's choice therefore comes back through the proxy,
        // not here. Only a failure to build the intent is reported from this method, as status 0
        // with the exception message.
        Games.getInvitationsClient(getContextActivity(), getSignInAccount()).getInvitationInboxIntent()
                .addOnCompleteListener(new OnCompleteListener<Intent>() {
                    @Override
                    public void onComplete(@NonNull Task<Intent> task) {
                        if (task.isSuccessful()) {
                            Bundle intentBundle = new Bundle();
                            intentBundle.putParcelable("intent", task.getResult());
                            startActivityForResult(5010, intentBundle);
                        } else {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("status",0);
                                jsonObject.put("data",task.getException().getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            sendEventToUnity("onShowInvitationBoxResult",jsonObject.toString());
                        }
                    }
                });
    }


    //Achievements
    //解锁
    public void unlockAchievement(String id) {
        // The four achievement calls here return nothing to observe. Unlock, reveal, increment and
        // set-steps send no event to the listener, and ids and step counts are passed on without
        // any checking in this class.
        getAchievementsClient().unlock(id);
    }

    //揭示
    public void revealAchievement(String id) {
        getAchievementsClient().reveal(id);
    }

    //增量
    public void incrementAchievement(String id, int step) {
        getAchievementsClient().increment(id, step);
    }

    //设置步数
    public void setAchievementStep(String id, int step) {
        getAchievementsClient().setSteps(id, step);
    }


    //显示成就列表
    public void showAchievements(){
        // Started directly from the context activity with request code 5005 rather than through
        // the proxy. The screen's result therefore lands in that activity's onActivityResult.
        getAchievementsClient().getAchievementsIntent()
                .addOnCompleteListener(new OnCompleteListener<Intent>() {
                    @Override
                    public void onComplete(@NonNull Task<Intent> task) {
                        if (task.isSuccessful()) {
                            getContextActivity().startActivityForResult(task.getResult(), 5005);
                        }else {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("status",0);
                                jsonObject.put("data",task.getException().getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            sendEventToUnity("onDisplayAchievementFail",jsonObject.toString());
                        }
                    }
                });
    }

    //从服务器加载成就信息
    public void loadAchievements(boolean forceReload){
        // The buffer is serialized before it is released, because a released data buffer can no
        // longer be read. On failure the buffer stays null, nothing is released, and the exception
        // becomes the payload.
        getAchievementsClient().load(forceReload).addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer>>() {
            public void onComplete(@NonNull Task<AnnotatedData<AchievementBuffer>> task) {
                AchievementBuffer buffer = task.isSuccessful() ? task.getResult().get() : null;
                JSONObject jsonObject =
                        JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(buffer) : task.getException());
                if(buffer != null){
                    buffer.release();
                }
                sendEventToUnity("onLoadAchievementResult",  jsonObject.toString());
            }
        });
    }

    //Leader board
    //提交一个排行榜分数
    public void submitLeaderboardScore(String leaderboardID,long score){
        // Submits the score without waiting for a result. No event is sent, so the listener never
        // learns whether the submission succeeded.
        getLeaderboardsClient().submitScore(leaderboardID, score);
    }

    //显示某一个排行榜
    public void showLeaderboard(String leaderboard_id){
        // Uses request code 5006, the same code as showLeaderboards, so a result handler cannot
        // tell the two screens apart by code alone. Both report failure as
        // onDisplayLeaderboardFail.
        getLeaderboardsClient().getLeaderboardIntent(leaderboard_id)
                .addOnCompleteListener(new OnCompleteListener<Intent>() {
                    @Override
                    public void onComplete(@NonNull Task<Intent> task) {
                        if(task.isSuccessful()){
                            getContextActivity().startActivityForResult(task.getResult(), 5006);
                        }else {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("status",0);
                                jsonObject.put("data",task.getException().getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            sendEventToUnity("onDisplayLeaderboardFail",jsonObject.toString());
                        }
                    }
                });
    }


    //显示所有排行榜
    public void showLeaderboards() {
        getLeaderboardsClient().getAllLeaderboardsIntent()
                .addOnCompleteListener(new OnCompleteListener<Intent>() {
                    @Override
                    public void onComplete(@NonNull Task<Intent> task) {
                        if (task.isSuccessful()) {
                            getContextActivity().startActivityForResult(task.getResult(), 5006);
                        }else {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("status",0);
                                jsonObject.put("data",task.getException().getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            sendEventToUnity("onDisplayLeaderboardFail",jsonObject.toString());
                        }
                    }
                });
    }


    public void loadLeaderboardMetadata(String leaderboardId, boolean forceReload) {
        // Metadata for one leaderboard arrives as a single object rather than a buffer, so unlike
        // loadLeaderboardMetadatas there is nothing to release.
        getLeaderboardsClient().loadLeaderboardMetadata(leaderboardId, forceReload)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<Leaderboard>>() {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<Leaderboard>> task) {
                        JSONObject jsonObject =
                            JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult().get()) : task.getException());
                        sendEventToUnity("onLoadLeaderboardMetadataResult",  jsonObject.toString());
                    }
                });
    }

    public void loadLeaderboardMetadatas(boolean forceReload) {
        // Same serialize-then-release order as loadAchievements. The event name differs from the
        // single-leaderboard variant only by its trailing s.
        getLeaderboardsClient().loadLeaderboardMetadata(forceReload)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardBuffer>>() {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<LeaderboardBuffer>> task) {
                        LeaderboardBuffer buffer = task.isSuccessful() ? task.getResult().get() : null;
                        JSONObject jsonObject =
                                JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(buffer) : task.getException());
                        if(buffer != null){
                            buffer.release();
                        }
                        sendEventToUnity("onLoadLeaderboardMetadatasResult",  jsonObject.toString());
                    }
                });
    }


    //召回大神排行榜
    public void loadTopScores(String leaderboardId,
                                 int timeSpan,
                                 int leaderboardCollection,
                                 int maxResults,
                                 boolean forceReload){

        // timeSpan, leaderboardCollection and maxResults go to the games client unchanged as its
        // integer arguments. The result is one page of top scores.
        getLeaderboardsClient().loadTopScores(leaderboardId,timeSpan,leaderboardCollection,maxResults,forceReload)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> task) {
                        LeaderboardsClient.LeaderboardScores buffer = task.isSuccessful() ? task.getResult().get() : null;
                        if(task.isSuccessful()){
                            // Keeps the inner score buffer so a later loadMoreTopScores call can
                            // page relative to this result. A failed load leaves the previous
                            // buffer in place.
                            topScoresBuffer = buffer.getScores();
                        }
                        JSONObject jsonObject =
                                JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(buffer) : task.getException());
                        // The LeaderboardScores wrapper is released only after it has been
                        // serialized into the event. On failure it is null and the release is
                        // skipped.
                        if(buffer != null){
                            buffer.release();
                        }

                        sendEventToUnity("onLoadTopScoresResult",  jsonObject.toString());
                    }
                });
    }

    /**
     * Needs a prior successful loadTopScores. Without one it answers at once on
     * onLoadTopScoresResult with a failure envelope whose payload is an explanatory string rather
     * than an exception. pageDirection goes to the games client unchanged.
     */
    public void loadMoreTopScores(int maxResults,int pageDirection){
        if(topScoresBuffer == null){
            sendEventToUnity("onLoadTopScoresResult",
                    JSONUtil.toJSON(false, "you need call loadTopScores before call loadMoreTopScores").toString());
        }else {
            getLeaderboardsClient().loadMoreScores(topScoresBuffer,maxResults,pageDirection).addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                @Override
                public void onComplete(@NonNull Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> task) {
                    LeaderboardsClient.LeaderboardScores buffer = task.isSuccessful() ? task.getResult().get() : null;
                    if(task.isSuccessful()){
                        // Each successful page replaces the stored buffer, so the next call pages
                        // from the latest result rather than the first one.
                        topScoresBuffer = buffer.getScores();
                    }
                    JSONObject jsonObject =
                            JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(buffer) : task.getException());
                    if(buffer != null){
                        buffer.release();
                    }

                    // Shares the onLoadTopScoresResult name with the initial load, so the receiver
                    // handles first pages and further pages in one place.
                    sendEventToUnity("onLoadTopScoresResult",  jsonObject.toString());
                }
            });
        }
    }

    /**
     * Same gate and paging as loadMoreTopScores, but for player-centred scores. The success and
     * failure branches are split explicitly, and the buffer is touched and released only on
     * success.
     */
    public void loadMorePlayerCenteredScores(int maxResults,int pageDirection){
        if(playerCenteredScoresBuffer == null){
            sendEventToUnity("onLoadPlayerCenteredScoresResult",
                    JSONUtil.toJSON(false, "you need call loadPlayerCenteredScores before call loadMorePlayerCenteredScores").toString());
        }else {
            getLeaderboardsClient().loadMoreScores(playerCenteredScoresBuffer,maxResults,pageDirection).addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                @Override
                public void onComplete(@NonNull Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> task) {
                    if(task.isSuccessful()){
                        LeaderboardsClient.LeaderboardScores buffer = task.getResult().get();
                        playerCenteredScoresBuffer = buffer.getScores();
                        JSONObject jsonObject =
                                JSONUtil.toJSON(true, JSONUtil.toJSON(buffer));
                        buffer.release();

                        sendEventToUnity("onLoadPlayerCenteredScoresResult",  jsonObject.toString());
                    }else{
                        JSONObject jsonObject =
                                JSONUtil.toJSON(false, task.getException());
                        sendEventToUnity("onLoadPlayerCenteredScoresResult",  jsonObject.toString());
                    }

                }
            });
        }
    }

    public void loadPlayerCenteredScores(String leaderboardId,
                              int timeSpan,
                              int leaderboardCollection,
                              int maxResults,
                              boolean forceReload){

        // A successful load stores its scores in playerCenteredScoresBuffer, which
        // loadMorePlayerCenteredScores then pages from. A failure keeps the older buffer.
        getLeaderboardsClient().loadPlayerCenteredScores(leaderboardId,timeSpan,leaderboardCollection,maxResults,forceReload).addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> task) {
                LeaderboardsClient.LeaderboardScores buffer = task.isSuccessful() ? task.getResult().get() : null;
                if(task.isSuccessful()){
                    playerCenteredScoresBuffer = buffer.getScores();
                }
                JSONObject jsonObject =
                        JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(buffer) : task.getException());
                if(buffer != null){
                    buffer.release();
                }

                sendEventToUnity("onLoadPlayerCenteredScoresResult",  jsonObject.toString());
            }
        });
    }


    public void loadCurrentPlayerLeaderboardScore(String leaderboardId,
                                       int timeSpan,
                                       int leaderboardCollection) {
        // Reports the signed-in player's own score under onLoadCurrentPlayerScoresResult. The
        // result is a single score object, so no buffer is released.
        getLeaderboardsClient().loadCurrentPlayerLeaderboardScore(leaderboardId, timeSpan, leaderboardCollection)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<LeaderboardScore>> task) {
                        JSONObject jsonObject =
                                JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult().get()) : task.getException());

                        sendEventToUnity("onLoadCurrentPlayerScoresResult",  jsonObject.toString());
                    }
                });
    }



    //save game

    //显示游戏存档列表
    public void showSnapshot(String title,
                             boolean allowAddButton,
                             boolean allowDelete,
                             int maxSnapshots){
        // The snapshot picker goes through the proxy with request code 5008. Its failure path
        // calls GoogleServiceAPI's sendEventToUnity rather than this class's own, so that event
        // does not pass through this class's listener.
        getSnapshotsClient().getSelectSnapshotIntent(title, allowAddButton, allowDelete, maxSnapshots)
                .addOnCompleteListener(new OnCompleteListener<Intent>() {
                    @Override
                    public void onComplete(@NonNull Task<Intent> task) {
                        if(task.isSuccessful()){
                            Bundle intentBundle = new Bundle();
                            intentBundle.putParcelable("intent",task.getResult());
                            startActivityForResult(5008,intentBundle);
                        } else {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("status",0);
                                jsonObject.put("data",task.getException().getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            GoogleServiceAPI.getInstance().sendEventToUnity("onShowSnapshotsResult",jsonObject.toString());
                        }
                    }
                });
    }


    //加载存档信息
    public void loadSnapshotMetas(boolean forceReload){
        // Loads metadata for all snapshots and serializes it before releasing the buffer, as the
        // other buffer loads do.
        getSnapshotsClient().load(forceReload).addOnCompleteListener(new OnCompleteListener<AnnotatedData<SnapshotMetadataBuffer>>() {
            public void onComplete(@NonNull Task<AnnotatedData<SnapshotMetadataBuffer>> task) {
                SnapshotMetadataBuffer buffer = task.isSuccessful() ? task.getResult().get() : null;
                JSONObject jsonObject =
                        JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(buffer) : task.getException());
                if(buffer != null){
                    buffer.release();
                }
                sendEventToUnity("onLoadSnapshotMetasResult",  jsonObject.toString());
            }
        });
    }

    //保存游戏
    public void saveSnapshot(String snapshotName,byte[] screenshot,byte[] content){
        // The screenshot is decoded first. Bytes that do not decode to a bitmap end the call with
        // a failure event, and no snapshot is opened.
        final Bitmap image = BitmapFactory.decodeByteArray(screenshot,0, screenshot.length);
        if(image == null){
            sendEventToUnity("onSaveSnapshotResult",
                    JSONUtil.toJSON(false, "screenshot file not exit " + screenshot).toString());
        }else {
            // Opens by name with the create flag set, so a name that does not exist yet is
            // created. When the open reports a conflict, the content is written into the snapshot
            // taken from the conflict object instead of the plain data.
            getSnapshotsClient().open(snapshotName, true,
                    -1).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                @Override
                public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                    if(task.isSuccessful()){
                        SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict = task.getResult();
                        Snapshot snapshot = dataOrConflict.isConflict()
                                ? dataOrConflict.getConflict().getSnapshot()
                                : dataOrConflict.getData();

                        // Every save sets the decoded screenshot as the cover image and a
                        // description built from the current time. Earlier descriptions are
                        // replaced.
                        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                                .setCoverImage(image)
                                .setDescription(
                                    "Modified: " + Calendar.getInstance().getTime())
                                .build();

                        // The content bytes are written into the open snapshot before
                        // commitAndClose. The commit's outcome, new metadata or an exception, is
                        // what reaches onSaveSnapshotResult.
                        snapshot.getSnapshotContents().writeBytes(content);

                        getSnapshotsClient().commitAndClose(snapshot, metadataChange).addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                            @Override
                            public void onComplete(@NonNull Task<SnapshotMetadata> task) {
                                JSONObject jsonObject =
                                        JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) : task.getException());
                                sendEventToUnity("onSaveSnapshotResult",  jsonObject.toString());
                            }
                        });

                    }else {
                        // An open failure skips the write and commit entirely and reports only the
                        // open exception.
                        JSONObject jsonObject =
                                JSONUtil.toJSON(task.isSuccessful(), task.getException());
                        sendEventToUnity("onSaveSnapshotResult",  jsonObject.toString());
                    }

                }
            });

        }
    }

    //删除游戏存档
    public void deleteSnapshot(final String uniqueName) {
        // Finds the snapshot by scanning loaded metadata. forceReload false lets the games client
        // answer from cached metadata, so a very recent snapshot may not be listed yet.
        getSnapshotsClient().load(false)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<SnapshotMetadataBuffer>>() {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<SnapshotMetadataBuffer>> task) {
                        if(task.isSuccessful()){
                            boolean found = false;
                            SnapshotMetadataBuffer buffer = task.getResult().get();
                            // Deletes the first entry whose unique name matches and stops
                            // scanning. Names are compared with equals, so the match is exact and
                            // case-sensitive.
                            for(SnapshotMetadata item:buffer){
                                if(item.getUniqueName().equals(uniqueName)){
                                    found = true;
                                    getSnapshotsClient().delete(item)
                                            .addOnCompleteListener(new OnCompleteListener<String>() {
                                                @Override
                                                public void onComplete(@NonNull Task<String> task) {
                                                    JSONObject jsonObject =
                                                            JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? task.getResult() : task.getException());
                                                    sendEventToUnity("onDeleteSnapshotResult",  jsonObject.toString());
                                                }
                                            });
                                    break;
                                }
                            }
                            // The buffer is released once the scan ends. A found item's delete
                            // result arrives later through its own listener, with the string the
                            // delete task returns as payload; when nothing matched, the failure is
                            // sent right below instead.
                            buffer.release();
                            if(!found){
                                JSONObject jsonObject =
                                        JSONUtil.toJSON(false, "delete snapshot fail,no that snapshot find " + uniqueName);
                                sendEventToUnity("onDeleteSnapshotResult",  jsonObject.toString());
                            }
                        }else {
                            // A failed metadata load reports that exception and does not try any
                            // deletion.
                            JSONObject jsonObject =
                                    JSONUtil.toJSON(false, task.getException());
                            sendEventToUnity("onDeleteSnapshotResult",  jsonObject.toString());
                        }
                    }
                });
    }

    public void getSnapshotContent(String uniqueName){
        // The create flag is set here too, so an unknown name opens a new snapshot rather than
        // failing.
        getSnapshotsClient().open(uniqueName, true,
                -1).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
            @Override
            public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                if (task.isSuccessful()) {
                    SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict = task.getResult();
                    Snapshot snapshot = dataOrConflict.isConflict()
                            ? dataOrConflict.getConflict().getSnapshot()
                            : dataOrConflict.getData();

                    // Hands the metadata JSON and the live SnapshotContents object to the listener
                    // instead of a string event, so the listener reads the bytes itself. With no
                    // listener, the fail event below still goes through sendEventToUnity, which
                    // needs the listener, so nothing is delivered.
                    if(listener != null && !snapshot.getSnapshotContents().isClosed()){
                        String meta = JSONUtil.toJSON(snapshot.getMetadata()).toString();
                        listener.onGetSnapshotData(meta,snapshot.getSnapshotContents());
                    }else {
                        sendEventToUnity("onGetSnapshotFail",  "read snap data fail,snapshot closed " );
                    }

                } else {
                    // The exception message is appended to a plain string, not wrapped in a JSON
                    // envelope as most other results are.
                    task.getException().printStackTrace();
                    sendEventToUnity("onGetSnapshotFail",  "read snap data fail with " + task.getException().getMessage());
                }
            }
        });
    }


    //RT多人赛
    //显示选择其他多人赛的用户列表
    public void showSelectRTOpponentsBox(int minAutoMatchPlayers,
                                         int maxAutoMatchPlayers,
                                         long exclusiveBitMask,
                                         boolean allowAutomatch){
        // The opponent picker goes through the proxy with request code 5009. Failure to build the
        // intent is reported as status 0 with the exception message.
        getRealTimeMultiplayerClient().getSelectOpponentsIntent(minAutoMatchPlayers, maxAutoMatchPlayers, allowAutomatch).addOnCompleteListener(new OnCompleteListener<Intent>() {
            @Override
            public void onComplete(@NonNull Task<Intent> task) {
                if(task.isSuccessful()){
                    Bundle intentBundle = new Bundle();
                    intentBundle.putParcelable("intent", task.getResult());

                    startActivityForResult(5009,intentBundle);
                }else{
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("status",0);
                        jsonObject.put("data",task.getException().getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    sendEventToUnity("onSelectRTOpponentsBoxResult",jsonObject.toString());
                }
            }
        });
    }

    //创建room
    public void createRTGameRoom(int minAutoMatchPlayers,
                                      int maxAutoMatchPlayers,
                                      long exclusiveBitMask,
                                   String[] participantIds){
        // Auto-match criteria always accompany the room config here, built from the min, max and
        // exclusive mask arguments.
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers,
                 maxAutoMatchPlayers,exclusiveBitMask);

        // A new RealTimeMessageHandler per room serves as both the message receiver and the
        // room-status callback. It is given this instance so it can reach back into it.
        RealTimeMessageHandler listener = new RealTimeMessageHandler(this);

        // create returns nothing observed here, so the outcome arrives only through
        // MyRoomUpdateCallback. That callback stores the room in rooms once it is created or
        // connected.
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(new MyRoomUpdateCallback())
                .setOnMessageReceivedListener(listener)
                .setRoomStatusUpdateCallback(listener)
                .setAutoMatchCriteria(autoMatchCriteria);

        // Null participantIds means no direct invitations, leaving auto-match alone; the
        // three-argument overload always passes null.
        if(participantIds != null){
            roomConfigBuilder.addPlayersToInvite(JSONUtil.arrayToList(participantIds));
        }

        RoomConfig roomConfig = roomConfigBuilder.build();
        getRealTimeMultiplayerClient().create(roomConfig);
    }

    public void createRTGameRoom(int minAutoMatchPlayers,
                                 int maxAutoMatchPlayers,
                                 long exclusiveBitMask){
        createRTGameRoom(minAutoMatchPlayers,
                maxAutoMatchPlayers,
                exclusiveBitMask,null);
    }

    /**
     * leave takes a full RoomConfig, so one is rebuilt with new handlers. The room is dropped from
     * rooms only when onLeftRoom reports success.
     */
    public void leaveRTRoom(String roomID){
        RealTimeMessageHandler listener = new RealTimeMessageHandler(this);
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(new MyRoomUpdateCallback())
                .setOnMessageReceivedListener(listener)
                .setRoomStatusUpdateCallback(listener);

        RoomConfig roomConfig = roomConfigBuilder.build();
        getRealTimeMultiplayerClient().leave(roomConfig,roomID);
    }

    /**
     * Only rooms recorded by MyRoomUpdateCallback can be shown. Otherwise a status 0 failure goes
     * out under onRTRoomWaitingResult without contacting the games client.
     */
    public void showRTWaitingRoom(String roomId,int minParticipantsToStart){
        Room room = rooms.get(roomId);
        if(room == null){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status",0);
                jsonObject.put("data","room not found for id " + roomId + " ,create room or join other room ");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEventToUnity("onRTRoomWaitingResult", jsonObject.toString());
        }else {
            getRealTimeMultiplayerClient()
                    .getWaitingRoomIntent(room, minParticipantsToStart)
                    .addOnCompleteListener(new OnCompleteListener<Intent>() {
                        @Override
                        public void onComplete(@NonNull Task<Intent> task) {
                            if (task.isSuccessful()) {
                                Bundle intentBundle = new Bundle();
                                intentBundle.putParcelable("intent", task.getResult());

                                // The waiting room goes through the proxy with request code 5011.
                                startActivityForResult(5011,intentBundle);
                            } else {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("status",0);
                                    jsonObject.put("data",task.getException().getMessage());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                sendEventToUnity("onRTRoomWaitingResult",jsonObject.toString());
                            }
                        }
                    });
        }
    }

    /**
     * Joins the invited room with new handlers. The outcome arrives in onJoinedRoom, which stores
     * the room on success so a waiting room can later be shown for it.
     */
    public void acceptRTInvite(String invitationId){
        RealTimeMessageHandler listener = new RealTimeMessageHandler(this);
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(new MyRoomUpdateCallback())
                .setOnMessageReceivedListener(listener)
                .setRoomStatusUpdateCallback(listener);

        roomConfigBuilder.setInvitationIdToAccept(invitationId);

        RoomConfig roomConfig = roomConfigBuilder.build();
        getRealTimeMultiplayerClient().join(roomConfig);
    }

    /**
     * Dismiss and decline are not observed here, and no event is sent for either.
     */
    public void dismissRTInvitation(String invitationId){
        getRealTimeMultiplayerClient().dismissInvitation(invitationId);
    }

    public void declineRTInvitation(String invitationId){
        getRealTimeMultiplayerClient().declineInvitation(invitationId);
    }

    //召回邀请
    public void loadRTInvitations(){
        // Invitations are serialized before the buffer is released. On failure the buffer stays
        // null and the exception becomes the payload.
        Games.getInvitationsClient(getContextActivity(), getSignInAccount()).loadInvitations().addOnCompleteListener(new OnCompleteListener<AnnotatedData<InvitationBuffer>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<InvitationBuffer>> task) {
                InvitationBuffer buffer = task.isSuccessful() ? task.getResult().get() : null;
                JSONObject jsonObject =
                        JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(buffer) : task.getException());
                if(buffer != null){
                    buffer.release();
                }

                sendEventToUnity("onLoadRTInvitationsResult",  jsonObject.toString());
            }
        });
    }


    //发送可靠消息
    public void sendReliableMessage(byte[] messageData,
                                          String roomId,
                                          String recipientParticipantId){
        // The sent callback always wraps its fields in a success envelope. A failed send therefore
        // shows up only as a statusCode other than 0 inside the data, and tokenId with the
        // recipient id tells which send completed.
        getRealTimeMultiplayerClient().sendReliableMessage(messageData,roomId,recipientParticipantId,
                new RealTimeMultiplayerClient.ReliableMessageSentCallback() {
                    @Override
                    public void onRealTimeMessageSent(int statusCode, int tokenId,
                                                      String recipientParticipantId) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("statusCode",statusCode);
                            jsonObject.put("tokenId",tokenId);
                            jsonObject.put("recipientParticipantId",recipientParticipantId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        JSONObject result = JSONUtil.toJSON(true, jsonObject);
                        sendEventToUnity("onReliableMessageSentResult", result.toString());
                    }
                }
        );
    }

    //发送非可靠消息
    public void sendUnreliableMessage(byte[] messageData,
                                            String roomId,
                                            String recipientParticipantId){
        // An unreliable send reports only whether its task completed, with the string success as
        // payload. All three unreliable variants share the event onUnreliableMessageSentResult.
        getRealTimeMultiplayerClient().sendUnreliableMessage(messageData,roomId,recipientParticipantId)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        JSONObject jsonObject =
                                JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" : task.getException());
                        sendEventToUnity("onUnreliableMessageSentResult",  jsonObject.toString());
                    }
                });
    }

    public void sendUnreliableMessages(byte[] messageData,
                                      String roomId,
                                      String[] recipientParticipantIds){
        // Arrays.asList gives a fixed-size list view over the given array, so a null array throws
        // a NullPointerException before anything is sent.
        List<String> list = Arrays.asList(recipientParticipantIds);
        getRealTimeMultiplayerClient().sendUnreliableMessage(messageData,roomId,list)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        JSONObject jsonObject =
                                JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" : task.getException());
                        sendEventToUnity("onUnreliableMessageSentResult",  jsonObject.toString());
                    }
                });
    }

    public void sendUnreliableMessageToOthers(byte[] messageData,String roomId){
        // Addresses every other participant in the room, using the same event name as the targeted
        // variants.
        getRealTimeMultiplayerClient().sendUnreliableMessageToOthers(messageData,roomId)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        JSONObject jsonObject =
                                JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" : task.getException());
                        sendEventToUnity("onUnreliableMessageSentResult",  jsonObject.toString());
                    }
                });
    }

    //turnbasemultiplay
    //邀请多人回合制的对手
    public void showSelectTurnbasedOpponentsBox(
            int minAutoMatchPlayers,
            int maxAutoMatchPlayers,
            boolean allowAutomatch){
        // The turn-based opponent picker goes through the proxy with request code 5012.
        getTurnBasedMultiplayerClient().getSelectOpponentsIntent(minAutoMatchPlayers, maxAutoMatchPlayers, allowAutomatch)
                .addOnCompleteListener(new OnCompleteListener<Intent>() {
                    @Override
                    public void onComplete(@NonNull Task<Intent> task) {
                        if(task.isSuccessful()){
                            Bundle intentBundle = new Bundle();
                            intentBundle.putParcelable("intent", task.getResult());
                            startActivityForResult(5012,intentBundle);
                        }else{
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("status",0);
                                jsonObject.put("data",task.getException().getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            sendEventToUnity("onInviteTurnbasedPlayerResult",jsonObject.toString());
                        }
                    }
                });
    }

    //发起一个多人回合制比赛
    public void createTurnbasedMatch(int minAutoMatchPlayers,
                                     int maxAutoMatchPlayers,
                                     String[] participantIds){
        // Invitees are added only when ids are given, and auto-match criteria only when
        // minAutoMatchPlayers is above zero, always with mask 0. For example, min 1, max 3 and
        // null ids gives auto-match criteria of 1 to 3 with no invitees; min 0 with two ids gives
        // those two invitees and no auto-match.
        TurnBasedMatchConfig.Builder builder = TurnBasedMatchConfig.builder();
        if(participantIds != null){
            builder.addInvitedPlayers(JSONUtil.arrayToList(participantIds));
        }
        if (minAutoMatchPlayers > 0) {
            Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers,
                    maxAutoMatchPlayers,0);
            builder.setAutoMatchCriteria(autoMatchCriteria);
        }
        getTurnBasedMultiplayerClient().createMatch(builder.build())
                .addOnCompleteListener(new OnCompleteListener<TurnBasedMatch>() {
                    @Override
                    public void onComplete(@NonNull Task<TurnBasedMatch> task) {
                        JSONObject jsonObject =
                                JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) :
                                task.getException());
                        sendEventToUnity("onInitiateTurnbasedMatchResult",  jsonObject.toString());
                    }
                });
    }

    //取消比赛
    public void cancelTurnBasedMatch(String matchId){
        // On success the payload is the string the cancel task returns; on failure it is the
        // exception.
        getTurnBasedMultiplayerClient().cancelMatch(matchId).addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                JSONObject jsonObject =
                        JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? task.getResult() :task.getException());
                sendEventToUnity("onCancelTurnbasedMatchResult",  jsonObject.toString());
            }
        });
    }

    //关闭比赛
    public void dismissTurnBasedMatch(String matchId){
        getTurnBasedMultiplayerClient().dismissMatch(matchId).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                JSONObject jsonObject =
                        JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" :task.getException());
                sendEventToUnity("onDismissTurnbasedMatchResult",  jsonObject.toString());
            }
        });
    }

    //结束比赛
    public void finishTurnbasedMatch(String matchId,byte[] data){
        // One listener instance serves both finish branches below, so either path reports under
        // onFinishTurnbasedMatchResult with the finished match as JSON.
        OnCompleteListener onCompleteListener = new OnCompleteListener<TurnBasedMatch>() {
            @Override
            public void onComplete(@NonNull Task<TurnBasedMatch> task) {
                JSONObject jsonObject =
                        JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) :task.getException());
                sendEventToUnity("onFinishTurnbasedMatchResult",  jsonObject.toString());
            }
        };
        // With data, the match is finished with that data and an empty participant-result array.
        // Without data, the plain finishMatch overload is used.
        if(data != null){
            getTurnBasedMultiplayerClient().finishMatch(matchId,data
                    ,new ParticipantResult[]{}).addOnCompleteListener(onCompleteListener);
        }else {
            getTurnBasedMultiplayerClient().finishMatch(matchId).addOnCompleteListener(onCompleteListener);
        }
    }

    //离开比赛
    public void leaveTurnBasedMatch(String matchId){
        // Both leave variants report under onLeaveTurnBaseMatchResult, so the receiver cannot tell
        // them apart by event name.
        getTurnBasedMultiplayerClient().leaveMatch(matchId).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                JSONObject jsonObject =
                        JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" :task.getException());
                sendEventToUnity("onLeaveTurnBaseMatchResult",  jsonObject.toString());
            }
        });
    }

    //离开比赛
    public void leaveMatchDuringTurn(String matchId,String pendingParticipantId){
        // pendingParticipantId is passed on as given along with the match id. The result reports
        // only whether the task completed.
        getTurnBasedMultiplayerClient().leaveMatchDuringTurn(matchId,pendingParticipantId)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        JSONObject jsonObject =
                                JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" :task.getException());
                        sendEventToUnity("onLeaveTurnBaseMatchResult",  jsonObject.toString());
                    }
                });
    }

    public void loadTurnBasedMatch(String matchId){
        // Loads one match by id and sends the match as JSON, or the exception on failure.
        getTurnBasedMultiplayerClient().loadMatch(matchId).addOnCompleteListener(new OnCompleteListener<AnnotatedData<TurnBasedMatch>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<TurnBasedMatch>> task) {
                JSONObject jsonObject =
                        JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult().get()) :task.getException());
                sendEventToUnity("onLoadTurnBasedMatchResult",  jsonObject.toString());
            }
        });
    }

    public void loadTurnBasedMatches(int invitationSortOrder,
                                     int[] matchTurnStatuses){
        // invitationSortOrder and the turn-status array go to loadMatchesByStatus unchanged. The
        // whole response object is serialized in one event.
        getTurnBasedMultiplayerClient().loadMatchesByStatus(invitationSortOrder,matchTurnStatuses)
                .addOnCompleteListener(new OnCompleteListener<AnnotatedData<LoadMatchesResponse>>() {
                    @Override
                    public void onComplete(@NonNull Task<AnnotatedData<LoadMatchesResponse>> task) {
                        JSONObject jsonObject =
                                JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult().get()) :task.getException());
                        sendEventToUnity("onLoadTurnbasedMatchesResult",  jsonObject.toString());
                    }
                });
    }


    //请求对局
    public void rematchTurnBased(String matchId)
    {
        // On success the payload is the newly created rematch as JSON.
        getTurnBasedMultiplayerClient().rematch(matchId).addOnCompleteListener(new OnCompleteListener<TurnBasedMatch>() {
            @Override
            public void onComplete(@NonNull Task<TurnBasedMatch> task) {
                JSONObject jsonObject =
                        JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) :task.getException());
                sendEventToUnity("onRematchTurnBasedResult",  jsonObject.toString());
            }
        });
    }

    //进行回合(确保相互切换)
    public void takeTurn(String matchId,byte[] data,String nextTurnParticipantId)
    {
        // The match data and next participant id are passed as given. The updated match comes back
        // as JSON under onTakeTurnResult.
        getTurnBasedMultiplayerClient().takeTurn(matchId, data, nextTurnParticipantId)
                .addOnCompleteListener(new OnCompleteListener<TurnBasedMatch>() {
            @Override
            public void onComplete(@NonNull Task<TurnBasedMatch> task) {
                JSONObject jsonObject =
                        JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) :task.getException());
                sendEventToUnity("onTakeTurnResult",  jsonObject.toString());
            }
        });
    }

    public void acceptTurnBasedInvitation(String invitationId){
        // Accepting returns the match the player has joined, serialized under
        // onAcceptTurnBasedInvitationResult.
        getTurnBasedMultiplayerClient().acceptInvitation(invitationId)
                .addOnCompleteListener(new OnCompleteListener<TurnBasedMatch>() {
                    @Override
                    public void onComplete(@NonNull Task<TurnBasedMatch> task) {
                        JSONObject jsonObject =
                                JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult()) :task.getException());
                        sendEventToUnity("onAcceptTurnBasedInvitationResult",  jsonObject.toString());
                    }
                });
    }

    public void declineTurnBasedInvitation(String invitationId){
        // Unlike the real-time decline, this one observes its task and reports success or the
        // exception.
        getTurnBasedMultiplayerClient().declineInvitation(invitationId)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        JSONObject jsonObject =
                                JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" :task.getException());
                        sendEventToUnity("onDeclineTurnbasedInvitationResult",  jsonObject.toString());
                    }
                });
    }

    public void dismissTurnBasedInvitation(String invitationId){
        // Reported under its own event name, separate from the decline result.
        getTurnBasedMultiplayerClient().dismissInvitation(invitationId)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        JSONObject jsonObject =
                                JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? "success" :task.getException());
                        sendEventToUnity("onDismissTurnBasedInvitationResult",  jsonObject.toString());
                    }
                });
    }

    public void showTurnbasedInvitationBox(){
        // The turn-based inbox goes through the proxy with request code 5013.
        getTurnBasedMultiplayerClient().getInboxIntent().addOnCompleteListener(new OnCompleteListener<Intent>() {
            @Override
            public void onComplete(@NonNull Task<Intent> task) {
                if(task.isSuccessful()){
                    Bundle intentBundle = new Bundle();
                    intentBundle.putParcelable("intent", task.getResult());

                    startActivityForResult(5013,intentBundle);
                }else{
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("status",0);
                        jsonObject.put("data",task.getException().getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    sendEventToUnity("onShowTurnbasedInvitationInboxResult",jsonObject.toString());
                }
            }
        });
    }


    //events
    public void incrementEvent(String eventId,int value){
        // The event increment returns nothing observed here and sends no event.
        Games.getEventsClient(getContextActivity(), getSignInAccount()).increment(eventId,value);
    }

    public void loadEvent(boolean forceReload){
        // Both event-load variants report under onLoadEventResult, so a receiver cannot tell by
        // name which one answered.
        Games.getEventsClient(getContextActivity(), getSignInAccount()).load(forceReload).addOnCompleteListener(new OnCompleteListener<AnnotatedData<EventBuffer>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<EventBuffer>> task) {
                JSONObject jsonObject =
                        JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult().get()) :task.getException());
                sendEventToUnity("onLoadEventResult",  jsonObject.toString());
            }
        });
    }

    public void loadEventByIds(boolean forceReload,String[] arrayOfIds){
        // arrayOfIds picks which events to load and is passed on unchanged alongside forceReload.
        Games.getEventsClient(getContextActivity(), getSignInAccount()).loadByIds(forceReload,arrayOfIds).addOnCompleteListener(new OnCompleteListener<AnnotatedData<EventBuffer>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<EventBuffer>> task) {
                JSONObject jsonObject =
                        JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult().get()) :task.getException());
                sendEventToUnity("onLoadEventResult",  jsonObject.toString());
            }
        });
    }

    //games state
    public void loadGameStates(boolean forceReload){
        // Player stats arrive as one object and are serialized whole under onLoadStatsResult.
        Games.getPlayerStatsClient(getContextActivity(), getSignInAccount())
        .loadPlayerStats(forceReload).addOnCompleteListener(new OnCompleteListener<AnnotatedData<PlayerStats>>() {
            @Override
            public void onComplete(@NonNull Task<AnnotatedData<PlayerStats>> task) {
                JSONObject jsonObject =
                        JSONUtil.toJSON(task.isSuccessful(), task.isSuccessful() ? JSONUtil.toJSON(task.getResult().get()) :task.getException());
                sendEventToUnity("onLoadStatsResult",  jsonObject.toString());
            }
        });
    }



    /**
     * Most results in this class end here. The exceptions are room lifecycle events, snapshot
     * contents and the snapshot-picker failure. The listener is read at call time, so a null
     * listener drops the result silently.
     */
    protected void sendEventToUnity(String callBackMethod,String data){
        if(listener != null)
        {
            listener.onGameEvent(callBackMethod,data);
        }
    }

    /**
     * Counterpart for room events; a null rtlistener drops them.
     */
    protected void sendRTEventToUnity(String callBackMethod,String data){
        if(rtlistener != null)
        {
            rtlistener.onGameEvent(callBackMethod,data);
        }
    }

    //通过代理Activity启动界面并接收结果
    protected void startActivityForResult(int requestCode,Bundle data)
    {
        // An explicit intent to the proxy carries the request code under REQUEST_CODE_KEY and,
        // when given, the bundle holding the games intent under REQUEST_CODE_BUNDLE. The same code
        // is passed to startActivityForResult, so the result comes back to the context activity
        // tagged with it.
        Intent intent = new Intent();
        intent.setClass(getContextActivity(), GoogleProxyActivity.class);
        intent.putExtra("REQUEST_CODE_KEY", requestCode);
        if(data != null){
            intent.putExtra("REQUEST_CODE_BUNDLE",data);
        }
        getContextActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * Receives room lifecycle callbacks for rooms created, joined or left through this class. It
     * keeps rooms in step with them and forwards each outcome to rtlistener, counting status 0
     * with a non-null room as success.
     */
    class MyRoomUpdateCallback extends RoomUpdateCallback {

        @Override
        public void onRoomCreated(int statusCode,@Nullable Room room){
            // On failure the event carries the status code and the room as JSON; the room may be
            // null here.
            if(statusCode == 0 && room != null){
                rooms.put(room.getRoomId(),room);
                sendRTEventToUnity("onRoomCreatedSuccess", JSONUtil.toJSON(room).toString());
            }else{
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("data",JSONUtil.toJSON(room));
                    jsonObject.put("status",statusCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendRTEventToUnity("onRoomCreatedFail", jsonObject.toString());
            }
        }

        @Override
        public void onJoinedRoom(int statusCode, @Nullable Room room){
            // A successful join stores the room, which lets showRTWaitingRoom find it afterwards.
            if(statusCode == 0 && room != null){
                rooms.put(room.getRoomId(),room);
                sendRTEventToUnity("onJoinedRoomSuccess", JSONUtil.toJSON(room).toString());
            }else{
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("data",JSONUtil.toJSON(room));
                    jsonObject.put("status",statusCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendRTEventToUnity("onJoinedRoomFail", jsonObject.toString());
            }
        }

        @Override
        public void onLeftRoom(int statusCode, @NonNull String roomId){
            // The success event is sent before the id is removed from rooms. A failure leaves the
            // map unchanged.
            if(statusCode == 0 && roomId != null){
                sendRTEventToUnity("onLeftRoomSuccess", roomId);
                rooms.remove(roomId);
            }else{
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("data",roomId);
                    jsonObject.put("status",statusCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendRTEventToUnity("onLeftRoomFail", jsonObject.toString());
            }
        }


        @Override
        public void onRoomConnected(int statusCode,@Nullable Room room){
            // Connecting stores this Room object under its id, replacing the one saved at creation
            // or join, so later lookups get the object from the latest callback.
            if(statusCode == 0 && room != null){
                rooms.put(room.getRoomId(),room);
                sendRTEventToUnity("onRoomConnectedSuccess", JSONUtil.toJSON(room).toString());
            }else{
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("data",JSONUtil.toJSON(room));
                    jsonObject.put("status",statusCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendRTEventToUnity("onRoomConnectedFail", jsonObject.toString());
            }
        }
    }

}
