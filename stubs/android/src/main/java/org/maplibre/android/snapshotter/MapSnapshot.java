// Stand-in for MapLibre Android (org.maplibre.android.snapshotter.MapSnapshot), written for this project.
package org.maplibre.android.snapshotter;

import android.graphics.Bitmap;

/** The picture a MapSnapshotter made. */
public final class MapSnapshot {
    private final Bitmap bitmap;

    MapSnapshot(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
