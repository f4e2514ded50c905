// Stand-in for MapLibre Android: the runnable of OfflineManager.getOfflineRegion, written for this project.
package org.maplibre.android.offline;

public final class OfflineManager$getOfflineRegion$1 {
    private OfflineManager$getOfflineRegion$1() {
    }

    /** The stand-in keeps no regions, so the asked region is not found. */
    public static void b(OfflineManager manager, OfflineManager.GetOfflineRegionCallback callback) {
        callback.onRegionNotFound();
    }
}
