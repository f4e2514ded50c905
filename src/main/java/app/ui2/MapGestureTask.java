package app.ui2;

import android.graphics.PointF;
import android.location.Location;

import org.maplibre.android.maps.MapLibreMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;

public final class MapGestureTask implements Runnable {
    public final int variant;
    public final MapController map;

    public MapGestureTask(MapController mapController, int i) {
        this.variant = i;
        this.map = mapController;
    }

    @Override
    public final void run() {
        MapController mapController = this.map;
        // Each variant is a separate deferred map task. Several check destroyed first, so work
        // that runs after teardown does nothing.
        switch (this.variant) {
            case 0:
                // Refreshes only when the controller is not destroyed, is not already on the
                // vector source, and a vector style URL resolves.
                if (!mapController.destroyed && mapController.currentKind != SourceType.VECTOR) {
                    if (MapStyle.resolveVectorStyleUrl() != null) {
                        mapController.requestRefresh();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                PointF pointF = mapController.anchorPoint;
                if (pointF != null) {
                    // anchorPoint and the pending pin are cleared first, so a repeated run finds
                    // null and does nothing.
                    mapController.anchorPoint = null;
                    GameViewModel gameViewModel = mapController.settings;
                    gameViewModel.clock.pendingPin.setValue(null);
                    // The anchor is shifted by the view's window offset, because screenToGeo and
                    // latLngToScreen take window coordinates here. For example, anchor (100,50) in
                    // a view at (0,200) gives (100,250).
                    int[] iArr = new int[2];
                    mapController.mapView.getLocationInWindow(iArr);
                    float f = pointF.x + iArr[0];
                    float f2 = pointF.y + iArr[1];
                    LatLon latLonScreenToGeo = mapController.screenToGeo(f, f2);
                    // The reprojected point must fall within 24 * density pixels of the touch, for
                    // example under 72 px at density 3.
                    Offset screenOffset = latLonScreenToGeo != null ? mapController.latLngToScreen(latLonScreenToGeo.lat, latLonScreenToGeo.lon) : null;
                    // Reject taps whose projected ground point is far from the touch (e.g. on the sky)
                    if (latLonScreenToGeo == null || screenOffset == null
                            || ((float) Math.hypot(Float.intBitsToFloat((int) (OffsetUtil.packed(screenOffset) >> 32)) - f,
                                    Float.intBitsToFloat((int) (OffsetUtil.packed(screenOffset) & 4294967295L)) - f2)) >= 24 * mapController.density) {
                        MutableState levelState = Haptics.levelState;
                        Haptics.playRejected();
                        Messages messages = Messages.INSTANCE;
                        String strLocalize = LocalizedText.localize(
                                "\u041c\u0435\u0442\u043a\u0443 \u0441\u0442\u0430\u0432\u044c \u043d\u0430 \u0437\u0435\u043c\u043b\u044e \u0440\u044f\u0434\u043e\u043c \u0441 \u0441\u043e\u0431\u043e\u0439, \u043d\u0435 \u043d\u0430 \u043d\u0435\u0431\u043e",
                                "Place the pin on the ground near you, not in the sky");
                        // The warning stays for 2200 ms.
                        gameViewModel.recordPlace(strLocalize, ThemeColors.currentTheme().warning, 2200L);
                        return;
                    }
                    PinController pinController = gameViewModel.clock;
                    // The pin is placed before any camera check, so it remains even when a later
                    // lookup returns early.
                    pinController.placePin(latLonScreenToGeo);
                    MapLibreMap mapLibreMap = mapController.map;
                    if (mapLibreMap == null) {
                        return;
                    }
                    LatLon pinPoint = pinController.getPinPoint();
                    if (pinPoint == null) {
                        return;
                    }
                    Location location = gameViewModel.locationProvider.lastLocation();
                    if (location == null) {
                        return;
                    }
                    LatLon pinPoint2 = pinController.getPinPoint();
                    if (pinPoint2 == null) {
                        return;
                    }
                    LatLon displayPoint = pinController.getDisplayPoint();
                    // Falls back to the device location when there is no display point.
                    if (displayPoint == null && (displayPoint = pinController.getDeviceLocation()) == null) {
                        return;
                    }
                    // The camera refits only when the shown point is farther from the pin than the
                    // nearby radius.
                    if (!(GameScreens3.distanceMeters(displayPoint, pinPoint2) > pinController
                            .getNearbyRadius())) {
                        return;
                    }
                    // Free mode and cleared lastPoint, pendingEvent and enabled are set before
                    // fitCameraTo frames the last location and the pin.
                    mapController.setCameraMode(CameraMode.FREE);
                    mapController.lastPoint = null;
                    mapController.pendingEvent = null;
                    mapController.enabled = false;
                    mapController.fitCameraTo(mapLibreMap, new LatLon(location.getLatitude(), location.getLongitude()), pinPoint, 230.0f);
                    return;
                }
                return;
            case 2:
                // loaded is cleared even when the refresh is skipped for a paused, detached or
                // destroyed controller.
                mapController.loaded = false;
                if (mapController.paused || mapController.detached || mapController.destroyed) {
                    return;
                }
                mapController.refreshIfReady();
                return;
            case 3:
                if (mapController.style != null) {
                    mapController.refreshRenderedState(true);
                    mapController.refreshLayers();
                    return;
                }
                return;
            case 4:
                mapController.sunUpdateScheduled = false;
                // The cached sun longitude is cleared even when no map exists.
                mapController.cachedSunLongitude = null;
                MapLibreMap mapLibreMap2 = mapController.map;
                if (mapLibreMap2 != null) {
                    mapController.updateFogAndSun(mapLibreMap2);
                    return;
                }
                return;
            case 5:
                if (mapController.destroyed) {
                    return;
                }
                mapController.refresh();
                mapController.updateFxSource();
                return;
            case 6:
                // frameQueued is reset whether or not the frame renders.
                mapController.frameQueued = false;
                if (mapController.destroyed) {
                    return;
                }
                mapController.renderFrame();
                return;
            case 7:
                mapController.setStyleKey(null);
                return;
            // Any variant above 7 updates the player layer.
            default:
                if (mapController.destroyed) {
                    return;
                }
                mapController.updatePlayerLayer(null);
                return;
        }
    }
}
