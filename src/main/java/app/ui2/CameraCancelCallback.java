/*
 * Clears the owning MapController's cameraAnimating flag when a map camera animation ends, whether
 * it finished or was cancelled, so both outcomes leave the controller in the same state.
 */
package app.ui2;

import org.maplibre.android.maps.MapLibreMap;

public final class CameraCancelCallback implements MapLibreMap.CancelableCallback {
    public final MapController owner;

    public CameraCancelCallback(final MapController mapController) {
        this.owner = mapController;
    }

    @Override // org.maplibre.android.maps.MapLibreMap.CancelableCallback
    public final void onCancel() {
        owner.cameraAnimating = false;
    }

    @Override // org.maplibre.android.maps.MapLibreMap.CancelableCallback
    public final void onFinish() {
        owner.cameraAnimating = false;
    }
}
