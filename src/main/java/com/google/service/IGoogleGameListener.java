/*
 * The plug-in delivers results to Unity through this contract: named events carry JSON text, and
 * snapshot data arrives separately with its open contents.
 */
package com.google.service;

import com.google.android.gms.games.snapshot.SnapshotContents;

/**
 * Implemented on the Unity side; receives every event of GoogleGameAPI.
 */
public interface IGoogleGameListener {

    void onGameEvent(String callBackMethod, String data);

    //meta is the snapshot metadata JSON; contents are still open
    void onGetSnapshotData(String meta, SnapshotContents contents);
}
