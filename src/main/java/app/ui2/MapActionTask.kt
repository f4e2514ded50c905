/*
 * Packs many map-screen actions into one no-argument function object. The kind given at
 * construction picks a branch of invoke, which acts on the owning MapController. Depending on the
 * branch it returns Unit, a value for the caller, or null. Kinds 0–5, 7 and 14 act on the map,
 * camera or HUD. Kinds 6, 8–13 and 15–17 read or format state, and any other kind reports whether
 * linkRequest holds a value. Several branches check for a missing map or a destroyed controller
 * first and then do nothing.
 */
package app.ui2

import java.util.Locale
import kotlin.math.abs
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng

class MapActionTask(
    private val owner: MapController,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        val controller = owner
        return when (kind) {
            0 -> run {
                // setMap3d receives the negation of settings.isReady4().
                with(controller.settings) { setMap3d(!isReady4()) }
                Haptics.playAmbientPulse()
                Unit
            }
            1 -> {
                // With no map attached, nothing happens, not even the haptic pulse.
                controller.map?.let { map ->
                    controller.cancelRotationFrames()
                    controller.lastTarget = null
                    if (controller.getCameraMode() == CameraMode.NAVIGATOR) {
                        controller.setCameraMode(CameraMode.CENTER)
                    }
                    // Following resumes only if the mode is not FREE and the clock accepts the
                    // current smoothed location. Otherwise following is switched off and the
                    // camera eases to bearing 0 over 300 ms.
                    if (controller.getCameraMode() != CameraMode.FREE && (controller.clock.accept(controller.getSmoothedLocation()) != null)) {
                        controller.enabled = true
                        controller.refreshIfReady()
                    } else {
                        controller.enabled = false
                        map.easeCamera(CameraUpdateFactory.bearingTo(0.0), 300)
                    }
                    Haptics.playAmbientPulse()
                }
                Unit
            }
            2 -> {
                controller.map?.let { map ->
                    controller.cancelRotationFrames()
                    controller.pendingEvent = null
                    controller.setCameraMode(CameraMode.NAVIGATOR)
                    controller.enabled = false
                    // lastPoint becomes null when the camera position has no target.
                    controller.lastPoint = map.cameraPosition.target?.let { GeoPoint(it.latitude, it.longitude) }
                    controller.cameraZoom = 0.45
                    controller.zoomLevel = 0.0
                    controller.lastAccuracy = controller.elapsedSeconds()
                    controller.refreshIfReady()
                    Haptics.playAmbientPulse()
                }
                Unit
            }
            3 -> {
                controller.fitAll()
                Unit
            }
            4 -> {
                // With a cached vector style, fitAll runs only if the current source is not
                // already VECTOR. Without a cached style, refresh2 runs instead.
                if (!controller.destroyed) {
                    if (controller.map != null) {
                        if (VectorStyle.cached() != null) {
                            if (controller.currentKind != SourceType.VECTOR) {
                                controller.fitAll()
                            }
                        } else {
                            controller.refresh2()
                        }
                    }
                }
                Unit
            }
            5 -> {
                if (!controller.destroyed) {
                    if (controller.map == null) {
                        Unit
                    } else {
                        // The style override is reapplied only while the vector source is active
                        // and lastUpdate is set. A null override skips the call.
                        if ((controller.currentKind == SourceType.VECTOR) && (controller.lastUpdate != null)) {
                            controller.styleJsonOverride?.let { notifyUpdate(controller, it, 4) }
                        }
                        Unit
                    }
                } else {
                    Unit
                }
            }
            6 -> {
                val clock = controller.clock
                val now = controller.elapsedSeconds()
                // The age is now minus clock.anchorTime, e.g. 2.34 gives "2.3 s". Locale.US keeps
                // the decimal point a dot, and a dash is shown if nothing was ever accepted.
                val s = clock.last?.let { now - clock.anchorTime }?.let { ago -> String.format(Locale.US, LocalizedText.localize("%.1f с", "%.1f s"), ago) } ?: "—"
                // The reason, or "?" when it is null, is appended only while rejectCount is above
                // zero.
                val suffix = if (clock.rejectCount > 0) " (${clock.rejectReason ?: "?"})" else ""
                // Math.round turns a jitter of 3.6 into " · ±4 m".
                val jitter = clock.jitter?.let { " · ±${Math.round(it.toDouble())} ${LocalizedText.localize("м", "m")}" } ?: ""
                LocalizedText.localize(
                    "позиция: принята $s назад · отвергнуто подряд ${clock.rejectCount}",
                    "position: accepted $s ago · rejected in a row ${clock.rejectCount}",
                ) + suffix + jitter
            }
            7 -> {
                controller.renderFrame()
                Unit
            }
            8 -> controller.hudState
            9 -> controller.getMatchingSnapshot()
            10 -> controller.hudState
            11 -> controller.getMatchingSnapshot()
            12 -> WebViewState(controller.mapView)
            13 -> run {
                val map = controller.map ?: return@run null
                val point = controller.clock.accept(controller.getSmoothedLocation()) ?: return@run null
                val lat = point.lat
                val lon = point.lon
                val screen = map.projection.toScreenLocation(LatLng(lat, lon))
                // NaN fails every comparison, so the two <= checks reject NaN as well as infinite
                // coordinates. Negative coordinates also yield null.
                if (!(abs(screen.x) <= Float.MAX_VALUE) || !(abs(screen.y) <= Float.MAX_VALUE) || (screen.x < 0f || screen.y < 0f)) {
                    null
                } else {
                    // A point exactly on the right or bottom edge still counts as inside the view.
                    if ((screen.x > controller.mapView.width) || (screen.y > controller.mapView.height)) {
                        null
                    } else {
                        controller.distanceFromUser(lat, lon)
                    }
                }
            }
            14 -> {
                if (!controller.destroyed) {
                    controller.updateHud()
                }
                Unit
            }
            15 -> {
                val settings = controller.settings
                // The first value tells whether link mode is active; the second is the current
                // linkWant value.
                Pair(settings.linkMode() != null, controller.settings.linkWant.current())
            }
            16 -> controller.settings.linkMode()?.origin?.id
            17 -> controller.settings.linkTargets()
            else -> controller.settings.linkRequest.value != null
        }
    }
}
