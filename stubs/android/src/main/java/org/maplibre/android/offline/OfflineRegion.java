// Stand-in for MapLibre Android (org.maplibre.android.offline.OfflineRegion), written for this project.
package org.maplibre.android.offline;

/**
 * A region of the map kept for offline use. The stand-in keeps no tiles; a region only holds its
 * id and metadata, and the callbacks below are answered by the runnables that MapLibre posts.
 */
public class OfflineRegion {
    private final long id;
    private byte[] metadata;
    boolean deleted;

    public OfflineRegion(long id, byte[] metadata) {
        this.id = id;
        this.metadata = metadata;
    }

    public long getId() {
        return id;
    }

    public byte[] getMetadata() {
        return metadata;
    }

    void setMetadata(byte[] metadata) {
        this.metadata = metadata;
    }

    /** Told how the download of a region goes. */
    public interface OfflineRegionObserver {
        void onStatusChanged(OfflineRegionStatus status);

        void onError(OfflineRegionError error);

        void mapboxTileCountLimitExceeded(long limit);
    }

    /** Told how a delete ended. */
    public interface OfflineRegionDeleteCallback {
        void onDelete();

        void onError(String error);
    }

    /** Told how an invalidate ended. */
    public interface OfflineRegionInvalidateCallback {
        void onInvalidate();

        void onError(String error);
    }

    /** Told how a metadata update ended. */
    public interface OfflineRegionUpdateMetadataCallback {
        void onUpdate(byte[] metadata);

        void onError(String error);
    }
}
