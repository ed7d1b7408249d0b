/*
 * Relays one Play Games screen through a short-lived activity so that the screen's result reaches
 * Unity as a single event. onCreate reads the screen's intent from the REQUEST_CODE_BUNDLE extra
 * and starts it for result under the REQUEST_CODE_KEY code. When the screen returns,
 * onActivityResult uses that same code in two places: eventName picks the event name, and
 * screenResult builds the payload on success. The raw result code becomes the payload on failure.
 * The payload is wrapped by JSONUtil.toJSON and sent through GoogleServiceAPI. The activity
 * finishes after a missing bundle or a returned screen, so each instance serves exactly one
 * screen.
 */
package com.google.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Started by GoogleGameAPI.startActivityForResult with REQUEST_CODE_KEY and, in REQUEST_CODE_BUNDLE,
 * the Play Games screen's "intent". It opens that screen under the request code and reports the
 * screen's result as one event, under the name the matching show method uses for its failure.
 */
public class GoogleProxyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("REQUEST_CODE_BUNDLE");
        // Without a bundle there is no screen to open.
        if(bundle == null){
            finish();
            return;
        }
        Intent screen = bundle.getParcelable("intent");
        // When REQUEST_CODE_KEY is absent the code defaults to 0, which eventName does not map, so
        // that screen's result would send no event. The code started here is the one
        // onActivityResult receives back.
        startActivityForResult(screen, getIntent().getIntExtra("REQUEST_CODE_KEY", 0));
    }

    /**
     * Example: request code 5010 with RESULT_OK sends onShowInvitationBoxResult with
     * {"status":1,"data":{invitation fields}}. RESULT_CANCELED sends {"status":0,"data":0} under
     * the same name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes outside 5008 to 5013 give null, so nothing is sent but the activity still
        // finishes.
        String callBackMethod = eventName(requestCode);
        if(callBackMethod != null){
            // A cancelled or failed screen reports its result code.
            JSONObject jsonObject = resultCode == RESULT_OK
                    ? JSONUtil.toJSON(true, screenResult(requestCode, data))
                    : JSONUtil.toJSON(false, resultCode);
            GoogleServiceAPI.getInstance().sendEventToUnity(callBackMethod, jsonObject.toString());
        }
        // Runs whether or not an event was sent, which returns control to the activity that
        // started the proxy.
        finish();
    }

    /**
     * Each code must equal the code the matching show call puts in REQUEST_CODE_KEY; the tests
     * check this through openProxy. Null means the result is not reported.
     */
    protected String eventName(int requestCode){
        switch (requestCode){
            case 5008: return "onShowSnapshotsResult";
            case 5009: return "onSelectRTOpponentsBoxResult";
            case 5010: return "onShowInvitationBoxResult";
            case 5011: return "onRTRoomWaitingResult";
            case 5012: return "onInviteTurnbasedPlayerResult";
            case 5013: return "onShowTurnbasedInvitationInboxResult";
            default: return null;
        }
    }

    //what the screen returned, read with the Play Games extras' names
    protected Object screenResult(int requestCode, Intent data){
        // A screen may return OK without a data Intent; the event then carries JSON null as its
        // data.
        if(data == null){
            return null;
        }
        switch (requestCode){
            case 5008:
                // Metadata present means an existing snapshot was picked; otherwise only the
                // new-snapshot flag is sent, false when that extra is missing.
                if(data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA)){
                    SnapshotMetadata metadata = data.getParcelableExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA);
                    return JSONUtil.toJSON(metadata);
                }
                return JSONUtil.object("newSnapshot", data.getBooleanExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW, false));
            // Both player pickers return the same extras: missing player ids are sent as JSON
            // null, and missing auto-match counts as 0.
            case 5009:
            case 5012:
                ArrayList<String> playerIds = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
                return JSONUtil.object("playerIds", playerIds == null ? null : new JSONArray(playerIds),
                        "minAutoMatchPlayers", data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0),
                        "maxAutoMatchPlayers", data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0));
            case 5010:
                Invitation invitation = data.getParcelableExtra(Multiplayer.EXTRA_INVITATION);
                return JSONUtil.toJSON(invitation);
            case 5011:
                Room room = data.getParcelableExtra(Multiplayer.EXTRA_ROOM);
                return JSONUtil.toJSON(room);
            // Only codes that eventName maps reach this method, so the default branch serves only
            // 5013, the turn-based invitation inbox.
            default:
                TurnBasedMatch match = data.getParcelableExtra(Multiplayer.EXTRA_TURN_BASED_MATCH);
                return JSONUtil.toJSON(match);
        }
    }
}
