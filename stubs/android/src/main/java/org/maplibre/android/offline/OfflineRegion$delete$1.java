// Stand-in for MapLibre Android: the body of the runnable that OfflineRegion.delete posts, written for this project.
package org.maplibre.android.offline;

public final class OfflineRegion$delete$1 {
    private OfflineRegion$delete$1() {
    }

    /** The region is gone: marks it deleted and tells the callback. */
    public static void a(OfflineRegion region, OfflineRegion.OfflineRegionDeleteCallback callback) {
        region.deleted = true;
        callback.onDelete();
    }
}
