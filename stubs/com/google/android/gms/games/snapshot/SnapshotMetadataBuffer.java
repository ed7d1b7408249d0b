// Stand-in for Play Games services: a list of saved games' metadata, read by for-each.
package com.google.android.gms.games.snapshot;

import java.util.ArrayList;

public class SnapshotMetadataBuffer extends ArrayList<SnapshotMetadata> {
    /**
     * Here release only empties the list, while the real buffer frees the data behind it.
     */
    public void release() {
        clear();
    }
}
