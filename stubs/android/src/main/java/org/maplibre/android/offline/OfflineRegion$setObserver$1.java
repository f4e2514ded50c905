// Stand-in for MapLibre Android: the bodies of the runnables of OfflineRegion.setObserver, written for this project.
package org.maplibre.android.offline;

public final class OfflineRegion$setObserver$1 {
    private OfflineRegion$setObserver$1() {
    }

    /** Hands a download error to the observer. */
    public static void b(OfflineRegion.OfflineRegionObserver observer, OfflineRegionError error) {
        observer.onError(error);
    }

    /** Hands a download status to the observer. */
    public static void c(OfflineRegion.OfflineRegionObserver observer, OfflineRegionStatus status) {
        observer.onStatusChanged(status);
    }
}
