/*
 * Hooks MapView's pre-frame callback to a MapController. Before each frame it stamps
 * lastLocationTime with System.nanoTime and pushes a frame. When cameraSynced is set, it clears
 * the flag, flushes pending work and records lastUpdate unless the controller is paused, detached
 * or destroyed.
 */
package app.ui2;

import org.maplibre.android.maps.MapView;

public final class MapFrameListener implements MapView.OnWillStartRenderingFrameListener {
    public final MapController renderer;

    public MapFrameListener(MapController controller) {
        this.renderer = controller;
    }

    @Override // org.maplibre.android.maps.MapView.OnWillStartRenderingFrameListener
    public final void onWillStartRenderingFrame() {
        long jNanoTime = System.nanoTime();
        MapController controller = this.renderer;
        controller.lastLocationTime = jNanoTime;
        controller.pushFrame();
        if (controller.cameraSynced) {
            // Clearing the flag before flushing means one sync request leads to a single flush.
            controller.cameraSynced = false;
            controller.flushPending();
            if (!controller.paused && !controller.detached && !controller.destroyed) {
                controller.lastUpdate = System.nanoTime();
            }
        }
    }
}
