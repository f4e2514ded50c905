/*
 * Handles the start of a map camera move by marking the shared MapController as having pending
 * layers and recording whether a gesture caused it. For a gesture, it sets the view model busy,
 * stops rotation frames, runs the pickup callback when a pickup exists and clears owner state when
 * set. It then switches the camera to FREE and clears the controller's pending event and last
 * target.
 */
package app.ui2;

import org.maplibre.android.maps.MapLibreMap;

public final class CameraMoveListener implements MapLibreMap.OnCameraMoveStartedListener {

    public final MapController host;

    public CameraMoveListener(MapController mapOverlayController) {
        this.host = mapOverlayController;
    }

    @Override // org.maplibre.android.maps.MapLibreMap.OnCameraMoveStartedListener
    public final void onCameraMoveStarted(int i) {
        MapController mapOverlayController = this.host;
        mapOverlayController.hasPendingLayers = true;
        // Reason 1 is a user gesture.
        mapOverlayController.animating = i == 1;
        // Any other reason only sets the two flags above and leaves the view model and camera mode
        // untouched.
        if (i == 1) {
            GameViewModel gameViewModel = mapOverlayController.settings;
            // The busy check comes first so a model that is already busy is not written again.
            if (!gameViewModel.isBusy()) {
                gameViewModel.busyState.setValue(Boolean.TRUE);
            }
            mapOverlayController.cancelRotationFrames();
            if (gameViewModel.getPickup() != null) {
                kotlin.jvm.functions.Function0 cache2 = gameViewModel.cache2;
                if (cache2 != null) {
                    cache2.invoke();
                }
            }
            if (gameViewModel.getOwnerState() != null) {
                gameViewModel.offlineClient2(null);
            }
            CameraMode currentMode = mapOverlayController.getCameraMode();
            CameraMode freeMode = CameraMode.FREE;
            if (currentMode != freeMode) {
                mapOverlayController.setCameraMode(freeMode);
            }
            mapOverlayController.navigatorActive = true;
            mapOverlayController.pendingEvent = null;
            mapOverlayController.lastTarget = null;
        }
    }
}
