/*
 * Supplies the current map-to-window projection on demand for a MapController and its map. Both
 * modes take the screen transform from the controller's matching snapshot when one exists;
 * otherwise they compute it from the map and the map view's size. Each mode adds the view's window
 * position and a tilt scale. Mode 0 returns a ScreenProjection or null, and mode 1 always returns
 * a PointOffsetTransform whose transform may be null.
 */
package app.ui2;

import android.view.View;

import org.maplibre.android.maps.MapLibreMap;
import kotlin.jvm.functions.Function0;

public final class MapPositionProvider implements Function0 {
    public final MapController controller;
    public final MapLibreMap map;
    public final int mode;

    public MapPositionProvider(MapController mapOverlayController, MapLibreMap maplibreMap, int i) {
        this.mode = i;
        this.controller = mapOverlayController;
        this.map = maplibreMap;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                MapController mapOverlayController = this.controller;
                ProjectionContext projectionContext = mapOverlayController.getMatchingSnapshot();
                MapLibreMap maplibreMap = this.map;
                View view = mapOverlayController.mapView;
                GameComposables screenTransform = projectionContext != null ? projectionContext.secondary : GameComposables.computeScreenTransform(maplibreMap, view.getWidth(), view.getHeight());
                ScreenProjection screenProjection;
                if (screenTransform != null && view.isAttachedToWindow()) {
                    // The controller's shared array is reused. Its two ints are copied into the
                    // projection by value, so a later call that overwrites the array does not
                    // change this result.
                    int[] location = mapOverlayController.windowLocation;
                    view.getLocationInWindow(location);
                    // Tilt counts only while the controller is busy; otherwise it is 0.
                    double tiltScale = !mapOverlayController.busy ? 0.0d : projectionContext != null ? GameComposables.tiltScaleOf(projectionContext.primary) : GameComposables.getTiltScale(maplibreMap);
                    screenProjection = new ScreenProjection(screenTransform, location[0], location[1], tiltScale);
                } else {
                    screenProjection = null;
                }
                return screenProjection;
            default:
                MapController mapOverlayController2 = this.controller;
                ProjectionContext projectionContext3 = mapOverlayController2.getMatchingSnapshot();
                boolean z = mapOverlayController2.busy;
                MapLibreMap maplibreMap2 = this.map;
                View view2 = mapOverlayController2.mapView;
                // Unlike mode 0, a controller that is not busy gives a null transform and tilt 0.
                // The view is also measured whether it is attached or not, into a fresh array.
                GameComposables transform = !z ? null : projectionContext3 != null ? projectionContext3.secondary : GameComposables.computeScreenTransform(maplibreMap2, view2.getWidth(), view2.getHeight());
                double tiltScale2 = transform == null ? 0.0d : projectionContext3 != null ? GameComposables.tiltScaleOf(projectionContext3.primary) : GameComposables.getTiltScale(maplibreMap2);
                int[] iArr = new int[2];
                view2.getLocationInWindow(iArr);
                return new PointOffsetTransform(transform, iArr[0], iArr[1], tiltScale2);
        }
    }
}
