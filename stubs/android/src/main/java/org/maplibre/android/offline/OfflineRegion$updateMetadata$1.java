// Stand-in for MapLibre Android: the error runnable of OfflineRegion.updateMetadata, written for this project.
package org.maplibre.android.offline;

public final class OfflineRegion$updateMetadata$1 {
    private OfflineRegion$updateMetadata$1() {
    }

    /** Hands the failure of a metadata update to the callback. */
    public static void b(OfflineRegion.OfflineRegionUpdateMetadataCallback callback, String error) {
        callback.onError(error);
    }
}
