/*
 * Map camera listener that, on each camera move during an automatic animation, checks whether the
 * camera has drifted too far from the smoothed player position. If it has, it turns target
 * following back on and posts a recentre action to the controller's handler. It then refreshes the
 * HUD and, until an initial bearing exists, the player layer. At most every 100 ms it asks the
 * marker scheduler to update for the current zoom and visible bounds, requesting a redraw when the
 * scheduler reports a change. All state lives on the shared MapController.
 */
package app.ui2;

import android.os.SystemClock;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;

public final class CameraMoveListener2 implements MapLibreMap.OnCameraMoveListener {
    public final MapController mapController;
    public final MapLibreMap mapLibreMap;

    public CameraMoveListener2(MapController mapController, MapLibreMap mapLibreMap) {
        this.mapController = mapController;
        this.mapLibreMap = mapLibreMap;
    }

    @Override
    public final void onCameraMove() {
        MapController mapController = this.mapController;
        if (mapController.animating) {
            // Flag 32 is added to the perf tracker on every move made while animating.
            PerfTracker.INSTANCE.addFlags(32);
        }
        boolean z = mapController.animating;
        MapLibreMap mapLibreMap = this.mapLibreMap;
        // The drift check runs only while animating, when the user is not panning, the map is not
        // zooming, following is off and nothing is selected.
        if (z && !mapController.userMoving && !mapController.zooming && !mapController.followingTarget && mapController.settings.getSelection() == null) {
            LatLon latLon = mapController.smoothedPosition;
            if (latLon != null) {
                LatLng latLng = mapLibreMap.getCameraPosition().target;
                if (latLng != null) {
                    // The drift test below treats a NaN or infinite distance as not drifted. Its
                    // threshold is max(pan radius, last range radius) + 1, so radii of 300 and 250
                    // give 301, and a distance of 302 triggers recentring.
                    double distance = GameScreens3.distanceMeters(latLon, new LatLon(latLng.getLatitude(), latLng.getLongitude()));
                    // Drifted beyond the allowed pan radius: snap back to the followed target.
                    if (Math.abs(distance) <= Double.MAX_VALUE && !(distance <= Math.max(SyncLimitsConfig.mapPanRadius(), mapController.lastRangeRadius) + 1)) {
                        // Setting followingTarget first makes the condition above fail on later
                        // moves, so no further recentre actions are posted until it is cleared.
                        mapController.followingTarget = true;
                        // The recentre is posted to the handler rather than run inline, so it
                        // happens after this callback returns.
                        mapController.handler.post(new app.dispatch.ActionRunnable(mapController, 25, mapLibreMap));
                    }
                }
            }
        }
        mapController.updateHud(mapLibreMap);
        if (!mapController.hasInitialBearing) {
            // Until an initial bearing exists, the player layer is refreshed with null on every
            // move.
            mapController.updatePlayerLayer(null);
        }
        long jUptimeMillis = SystemClock.uptimeMillis();
        // The scheduler update is throttled to once per 100 ms of uptime, while the HUD and player
        // layer above still update on every move.
        if (jUptimeMillis - mapController.lastUpdateTime3 < 100L) {
            return;
        }
        mapController.lastUpdateTime3 = jUptimeMillis;
        MarkLayer markLayer = mapController.renderer;
        if (markLayer.isSurfaceDrawing()) {
            double d = mapLibreMap.getCameraPosition().zoom;
            double[] visibleBounds = mapController.getVisibleBounds(mapLibreMap);
            if (markLayer.scheduler.updateView(d, visibleBounds)) {
                mapController.requestRedraw();
            }
        }
    }
}
