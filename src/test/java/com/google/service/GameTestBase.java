/*
 * Sets up each test from a reset GamesServer and a fresh GoogleGameAPI. A Robolectric-built
 * Activity is set as Unity's current activity and signed in. Both listeners record events as "name
 * payload" strings; last and result pick the newest payload of a name. openProxy and screenResults
 * play out a full screen round trip through GoogleProxyActivity.
 */
package com.google.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Unity's part, as in UnityHostExample: a signed-in player, both listeners recording every event. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Each entry is the event name, one space, then the JSON text; last relies on this layout.
     */
    protected final List<String> events = new ArrayList<String>();
    protected final List<String> rtEvents = new ArrayList<String>();
    /**
     * Holds the contents from the latest onGetSnapshotData so a test can read or write them.
     */
    protected SnapshotContents snapshotContents;
    protected Activity unity;
    protected GoogleGameAPI api;
    /**
     * The intent the proxy opened, kept so that screenReturns answers that exact start.
     */
    protected Intent screen;

    @Before
    public void startUnity() {
        GamesServer.reset();
        // Clearing the singleton before getInstance gives every test an API with no listeners or
        // rooms left from earlier tests.
        GoogleGameAPI.gameAPI = null;
        unity = Robolectric.buildActivity(Activity.class).setup().get();
        // Must be set before signing in and before any API call, because GoogleServiceAPI reads
        // the activity from UnityPlayer.currentActivity.
        UnityPlayer.currentActivity = unity;
        UnityHostExample.signIn(unity);
        api = GoogleGameAPI.getInstance();
        api.setListener(new IGoogleGameListener() {
            public void onGameEvent(String callBackMethod, String data) {
                events.add(callBackMethod + " " + data);
            }

            public void onGetSnapshotData(String meta, SnapshotContents contents) {
                events.add("onGetSnapshotData " + meta);
                snapshotContents = contents;
            }
        });
        api.setRTListener(new IRealTimeMessageListener() {
            public void onGameEvent(String callBackMethod, String data) {
                rtEvents.add(callBackMethod + " " + data);
            }
        });
    }

    /** The payload of the last event of that name, once the main looper has run. */
    protected String last(List<String> from, String callBackMethod) {
        // Idling first runs anything posted to the main looper, so events from earlier calls are
        // in the list before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        String found = null;
        // The loop keeps the last match, so repeated events give the newest payload. The trailing
        // space prevents a name from matching a longer name that starts with it.
        for (String event : from) {
            if (event.startsWith(callBackMethod + " ")) {
                found = event.substring(callBackMethod.length() + 1);
            }
        }
        assertNotNull(callBackMethod + " not sent; got " + from, found);
        return found;
    }

    protected JSONObject result(String callBackMethod) throws Exception {
        return new JSONObject(last(events, callBackMethod));
    }

    /** Opens what Unity's activity started as Android would, and checks the screen's request code. */
    protected GoogleProxyActivity openProxy(int requestCode) {
        // Each call consumes the next start, so it must follow exactly one screen start. Building
        // the proxy from the started intent runs its onCreate.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(unity).getNextStartedActivityForResult().intent;
        GoogleProxyActivity proxy = Robolectric.buildActivity(GoogleProxyActivity.class, started).setup().get();
        ShadowActivity.IntentForResult opened = shadowOf(proxy).getNextStartedActivityForResult();
        assertEquals(requestCode, opened.requestCode);
        screen = opened.intent;
        return proxy;
    }

    /** The screen returns to the proxy. */
    protected void screenReturns(GoogleProxyActivity proxy, int resultCode, Intent data) {
        // Delivering the result runs the proxy's onActivityResult, which sends the event and
        // finishes the proxy.
        shadowOf(proxy).receiveResult(screen, resultCode, data);
    }
}
