// Stand-in for Play Games services: the bytes of an open saved game.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

/**
 * A plain class here; SnapshotContents is an interface in Play Games services.
 */
public class SnapshotContents {
    private byte[] bytes;
    private boolean closed;

    public SnapshotContents(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public boolean writeBytes(byte[] content) {
        if (closed) {
            return false;
        }
        bytes = content.clone();
        return true;
    }

    public byte[] readFully() throws IOException {
        if (closed) {
            throw new IOException("snapshot contents closed");
        }
        return bytes.clone();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }
}
