// Stand-in for Play Games services: a saved game's metadata.
package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

public class SnapshotMetadata implements Parcelable {
    private final String uniqueName;
    private final String description;
    private final long lastModifiedTimestamp;

    public SnapshotMetadata(String uniqueName, String description, long lastModifiedTimestamp) {
        this.uniqueName = uniqueName;
        this.description = description;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public String getDescription() {
        return description;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }

    // Handed on within this process only, never written to a parcel.
    public int describeContents() {
        return 0;
    }

    /**
     * Throws in this stub, unlike the real metadata, which can be written to a parcel.
     */
    public void writeToParcel(Parcel dest, int flags) {
        throw new UnsupportedOperationException("stand-in: not parcelled");
    }
}
