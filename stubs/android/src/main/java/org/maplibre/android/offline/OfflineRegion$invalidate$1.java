// Stand-in for MapLibre Android: the body of the runnable that OfflineRegion.invalidate posts, written for this project.
package org.maplibre.android.offline;

public final class OfflineRegion$invalidate$1 {
    private OfflineRegion$invalidate$1() {
    }

    /** The region's tiles are marked stale (the stand-in has none): tells the callback. */
    public static void b(OfflineRegion region, OfflineRegion.OfflineRegionInvalidateCallback callback) {
        callback.onInvalidate();
    }
}
