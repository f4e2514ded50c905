/*
 * Forwards lifecycle events to a map controller and records started and resumed state in two
 * shared boolean refs. Start and stop drive mapView when the controller is not destroyed. Resume
 * also unpauses the controller and refreshes animator, refresh rate, fog and sun, player layer and
 * frame callback. When not detached, it also resets badge and layers, and outside FREE camera mode
 * the camera. Pause defers to controller.onPause.
 */
package app.ui2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import org.maplibre.android.camera.CameraUpdateFactory
import kotlin.jvm.internal.Ref

class MapLifecycleObserver(
    private val mapController: MapController,
    private val startedFlag: Ref.BooleanRef,
    private val resumedFlag: Ref.BooleanRef,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val controller = mapController
        when (event) {
            Lifecycle.Event.ON_CREATE -> { }
            Lifecycle.Event.ON_START -> {
                // Without braces only onStart is guarded; the started flag is set even when the
                // controller is destroyed.
                if (!controller.destroyed)
                controller.mapView.onStart()
                startedFlag.element = true
            }
            Lifecycle.Event.ON_RESUME -> {
                if (!controller.destroyed) {
                // This guard covers only mapView.onResume; the steps after it run whenever the
                // controller is not destroyed.
                if (!controller.detached)
                controller.mapView.onResume()
                controller.paused = false
                controller.updateAnimatorState()
                controller.updateRefreshRate()
                // Re-apply fog/sun
                controller.cachedSunLongitude = null
                val rm = controller.map
                if (rm != null)
                controller.updateFogAndSun(rm)
                // Drop the stored time if more than 10 s have passed since it
                if (!controller.settings.locationProvider.state.value) {
                    val elapsed = controller.elapsedSeconds()
                    val lastT = controller.clock.lastTime
                    if (lastT != null && elapsed - lastT > 10.0) {
                        controller.clock.lastTime = null
                    }
                    controller.updatePlayerLayer(null)
                }
                // Restart the frame callback
                controller.handler.removeCallbacks(controller.frameCallback)
                controller.handler.postDelayed(controller.frameCallback, 3000L)
                if (!controller.detached) {
                controller.badgeVisible = false
                controller.hasInitialBearing = false
                controller.refreshLayers()
                controller.refreshIfReady()
                if (controller.getCameraMode() != CameraMode.FREE) {
                controller.lastPoint = null
                // Restore the pending zoom level
                controller.pendingEvent?.let { (_, z) ->
                val map = controller.map
                if (map != null)
                {
                    runCatching {
                        map.moveCamera(CameraUpdateFactory.zoomTo(z.toDouble()))
                    }
                }
                };
                controller.pendingEvent = null
                controller.resetRotation()
                }
                }
                }
                // Set whether or not the controller is destroyed.
                resumedFlag.element = true
            }
            Lifecycle.Event.ON_PAUSE -> {
                controller.onPause()
                resumedFlag.element = false
            }
            Lifecycle.Event.ON_STOP -> {
                if (!controller.destroyed)
                controller.mapView.onStop()
                startedFlag.element = false
            }
            // Create, destroy and any events need no work here.
            Lifecycle.Event.ON_DESTROY -> { }
            Lifecycle.Event.ON_ANY -> { }
        }
    }
}
