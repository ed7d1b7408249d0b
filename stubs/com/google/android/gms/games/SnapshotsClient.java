// Stand-in for Play Games services: the saved games client.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

/**
 * Routes saved-game calls to GamesServer, ignoring the selection screen's options, forceReload and
 * the conflictPolicy given to open.
 */
public class SnapshotsClient {
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";

    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        return GamesServer.screen("SELECT_SNAPSHOT");
    }

    public Task<AnnotatedData<SnapshotMetadataBuffer>> load(boolean forceReload) {
        return GamesServer.loadSnapshots();
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        return GamesServer.openSnapshot(fileName, createIfNotFound);
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        return GamesServer.commitSnapshot(snapshot, metadataChange);
    }

    public Task<String> delete(SnapshotMetadata metadata) {
        return GamesServer.deleteSnapshot(metadata.getUniqueName());
    }

    /** One player on one device: no two versions ever meet, so there is never a conflict. */
    public static class DataOrConflict<T> {
        private final T data;

        public DataOrConflict(T data) {
            this.data = data;
        }

        public boolean isConflict() {
            return false;
        }

        public T getData() {
            return data;
        }

        /**
         * Always null, since isConflict is always false here.
         */
        public SnapshotConflict getConflict() {
            return null;
        }
    }

    public static class SnapshotConflict {
        private final Snapshot snapshot;

        public SnapshotConflict(Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }
    }
}
