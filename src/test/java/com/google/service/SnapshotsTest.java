/*
 * Runs GoogleGameAPI's saved-game calls and checks the JSON that each callback reports. A save
 * appears in the list, its bytes come back through the listener's snapshot data, and deleting it
 * twice gives first the name and then a failure text. The saved-game screen, opened through
 * GoogleProxyActivity under request code 5008, reports the chosen metadata with status 1, or a
 * cancel with status 0. A proxy started under that code without a bundle finishes without opening
 * anything.
 */
package com.google.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Saved games, their screen, and the proxy's rules. */
public class SnapshotsTest extends GameTestBase {

    @Test
    public void savedGameIsListedReadAndDeleted() throws Exception {
        // The cover bytes come first and the game data second; only the second is expected when
        // the contents are read back.
        api.saveSnapshot("slot", "cover".getBytes(), "level=3".getBytes());
        JSONObject saved = result("onSaveSnapshotResult");
        assertEquals("slot", saved.getJSONObject("data").getString("uniqueName"));
        assertTrue(saved.getJSONObject("data").getString("description").startsWith("Modified: "));
        api.loadSnapshotMetas(true);
        assertEquals(1, result("onLoadSnapshotMetasResult").getJSONArray("data").length());
        api.getSnapshotContent("slot");
        // Only the event's arrival is checked here; the saved bytes are compared through
        // snapshotContents.
        last(events, "onGetSnapshotData");
        assertEquals("level=3", new String(snapshotContents.readFully(), StandardCharsets.UTF_8));
        api.deleteSnapshot("slot");
        assertEquals("slot", result("onDeleteSnapshotResult").getString("data"));
        // The slot is already gone, so the same call now puts a failure text in data.
        api.deleteSnapshot("slot");
        assertEquals("delete snapshot fail,no that snapshot find slot", result("onDeleteSnapshotResult").getString("data"));
    }

    @Test
    public void snapshotScreenReportsTheChoice() throws Exception {
        api.showSnapshot("Saves", true, true, 3);
        GoogleProxyActivity proxy = openProxy(5008);
        screenReturns(proxy, Activity.RESULT_OK, new Intent()
                .putExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA, new SnapshotMetadata("slot", "", 1L)));
        JSONObject chosen = result("onShowSnapshotsResult");
        assertEquals(1, chosen.getInt("status"));
        assertEquals("slot", chosen.getJSONObject("data").getString("uniqueName"));
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void proxyReportsACancelledScreenAndFinishesWithoutBundle() throws Exception {
        api.showSnapshot("Saves", true, true, 3);
        screenReturns(openProxy(5008), Activity.RESULT_CANCELED, null);
        assertEquals("{\"status\":0,\"data\":0}", last(events, "onShowSnapshotsResult"));
        api.startActivityForResult(5008, null);
        Intent started = shadowOf(unity).getNextStartedActivityForResult().intent;
        GoogleProxyActivity proxy = Robolectric.buildActivity(GoogleProxyActivity.class, started).setup().get();
        assertTrue(proxy.isFinishing());
        assertNull(shadowOf(proxy).getNextStartedActivityForResult());
    }
}
