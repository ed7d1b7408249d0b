// Stand-in for Play Games services: the changes that a commit makes to a saved game's metadata.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public class SnapshotMetadataChange {
    private final String description;

    SnapshotMetadataChange(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public static class Builder {
        private String description;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        /** The stand-in server keeps no cover images. */
        public Builder setCoverImage(Bitmap coverImage) {
            // The bitmap is dropped here, unlike the real builder, which sends it with the commit.
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description);
        }
    }
}
