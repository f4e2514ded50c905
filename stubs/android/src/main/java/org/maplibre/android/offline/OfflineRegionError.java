// Stand-in for MapLibre Android (org.maplibre.android.offline.OfflineRegionError), written for this project.
package org.maplibre.android.offline;

/** Why a region download failed: its [reason] and [message]. */
public class OfflineRegionError {
    private final String reason;
    private final String message;

    public OfflineRegionError(String reason, String message) {
        this.reason = reason;
        this.message = message;
    }

    public String getReason() {
        return reason;
    }

    public String getMessage() {
        return message;
    }
}
