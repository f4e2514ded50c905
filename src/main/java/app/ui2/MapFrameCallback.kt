/*
 * Drives the map's per-frame motion and effect animation from Choreographer frame callbacks.
 * MapFrameCallback picks one of two delegates: the fling delegate decays a rotation velocity and
 * feeds each step to adjustZoom, while the animation delegate eases tilt, camera position, bearing
 * and zoom toward the owner's tracked targets, then restyles effect, pulse, portal and pile layers
 * at a throttled rate. Both read and write shared timing and flag state on the owner, and each
 * frame decides whether to post the next one. A loop ends when its owner flags say nothing is
 * moving.
 */
package app.ui2

import android.view.Choreographer
import app.ui2.FxExpressions.array
import app.ui2.FxExpressions.baseColor
import app.ui2.FxExpressions.elapsed
import app.ui2.FxExpressions.isKind
import app.ui2.FxExpressions.progress
import app.ui2.FxExpressions.waveRadius
import app.ui2.MapController.Companion.isValidLatLng
import app.ui2.MapController.Companion.expressionOf
import app.ui2.GameScreens3.distanceMeters
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.style.layers.PropertyFactory
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min

// The frame callbacks MapController posts, by kind: 0 the rotation fling, any other the animation
// frame. Posted on a handler instead of the Choreographer, it runs one frame at once.
class MapFrameCallback(owner: MapController, kind: Int) : Choreographer.FrameCallback, Runnable {
    /**
     * The delegate is chosen once at construction, so switching kind needs a new instance.
     */
    private val frame: Choreographer.FrameCallback = if (kind == 0) FlingFrameCallback(owner) else AnimationFrameCallback(owner)
    override fun doFrame(frameTimeNanos: Long) = frame.doFrame(frameTimeNanos)
    /**
     * Handler runs pass System.nanoTime(), the same clock Choreographer frame times use, so dt
     * stays consistent in the fling delegate.
     */
    override fun run() = frame.doFrame(System.nanoTime())
}

/**
 * Frame step for a rotation fling: while owner.frameRequested holds, each frame decays
 * owner.rotationTarget and reposts the owner's rotationFrameCallback until the value falls below
 * the stop threshold.
 */
class FlingFrameCallback(
    private val owner: MapOverlayController
) : Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
        val m = owner.map
        if (owner.frameRequested && m != null && !owner.destroyed && !owner.paused) {
            val start = owner.flingStartTime
            // The first frame after flingStartTime is zero assumes one 60 Hz frame (1/60 s). Later
            // gaps are clamped to 0..0.1 s, so a stalled frame cannot apply a huge step.
            val dt = if (start == 0L) 0.016666666666666666 else ((frameTimeNanos - start) / 1.0E9).coerceIn(0.0, 0.1)
            owner.flingStartTime = frameTimeNanos
            // Exponential decay with a 0.3 s time constant. For example, at dt = 1/60 s the factor
            // is about 0.946, so 100 becomes about 94.6.
            owner.rotationTarget *= exp(-dt / 0.3)
            // Below 8 the fling stops and the value is zeroed, so no residual step is applied
            // later.
            if (abs(owner.rotationTarget) < 8.0) {
                owner.frameRequested = false
                owner.rotationTarget = 0.0
            } else {
                // The step passed is rate times elapsed seconds, so the total movement does not
                // depend on frame rate.
                adjustZoom(m, owner.rotationTarget * dt)
                // Reposts the owner's shared callback rather than this object, so every fling
                // frame goes through the same entry point.
                Choreographer.getInstance().postFrameCallback(owner.rotationFrameCallback)
            }
        } else {
            // Clearing the flag when the map is gone, paused or destroyed lets a later request
            // start a fresh fling.
            owner.frameRequested = false
        }
    }
}

class AnimationFrameCallback(
    private val owner: MapOverlayController
) : Choreographer.FrameCallback {
    /**
     * Runs one animation frame: camera easing while hasInitialBearing is set, then layer restyling
     * while badgeVisible is set, then reschedules itself only if one of those is still true.
     */
    override fun doFrame(frameTimeNanos: Long) {
        // Cleared before any early exit, so even a skipped frame leaves the owner free to schedule
        // again.
        owner.frameCallbackActive = false
        if (!owner.paused && !owner.detached && !owner.destroyed) {
            EnergyTracker.countEvent(0)
            val nowAnimating = owner.elapsedSeconds()
            if (owner.hasInitialBearing) {
                val m = owner.map
                if (m != null) {
                    // The frame delta is clamped to 0..0.1 s, so a long pause cannot make the
                    // bearing jump in one step.
                    val dtAnimating = max(0.0, min(0.1, nowAnimating - owner.animationProgress))
                    owner.animationProgress = nowAnimating
                    val tiltAnim = owner.tiltAnimation
                    var tiltTarget: Double? = null
                    val nowFrame = nowAnimating
                    if (tiltAnim != null) {
                        // Normalized tilt progress clamped to 0..1 from the animation's start
                        // time.
                        val p = min(1.0, max(0.0, (nowFrame - tiltAnim.start) / owner.tiltDuration))
                        // Smoothstep p²(3−2p) blend from `from` to `to`. For example, p = 0.25
                        // gives 0.15625 of the span, and p = 0.5 gives half.
                        tiltTarget = (3 - 2 * p) * ((tiltAnim.to - tiltAnim.from) * p * p) + tiltAnim.from
                        // The final frame still yields tiltTarget = to before the animation is
                        // dropped.
                        if (p >= 1.0) owner.tiltAnimation = null
                    }
                    val easing = owner.cameraEase
                    if (easing != null) {
                        // Camera easing only runs in FREE mode. In any other mode the ease is
                        // discarded, because the tracker drives the camera there.
                        if (owner.getCameraMode() == CameraMode.FREE) {
                            // The duration is floored at 0.1 s, which also avoids dividing by
                            // zero.
                            val p = min(1.0, (nowFrame - easing.startTime) / max(0.1, easing.duration))
                            val e = p * p * (3 - 2 * p)
                            val (interpolatedPoint, interpolatedZoom) = interpolateColor(e, easing.from, easing.to, easing.toZoom, easing.fromZoom, easing.fromBearing)
                            val latitude = interpolatedPoint.lat
                            val longitude = interpolatedPoint.lon
                            // abs(x) <= Double.MAX_VALUE rejects both NaN and infinities before
                            // they reach the camera.
                            if (isValidLatLng(latitude, longitude) && abs(interpolatedZoom) <= Double.MAX_VALUE) {
                                PerfStats.addFlags(1)
                                // Zoom is clamped to the map's own min/max zoom levels.
                                val clampedZoom = max(m.minZoomLevel, min(m.maxZoomLevel, interpolatedZoom))
                                m.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.Builder(m.cameraPosition).target(LatLng(latitude, longitude)).zoom(clampedZoom).build()))
                            }
                            if (p >= 1.0) owner.cameraEase = null
                        } else {
                            owner.cameraEase = null
                        }
                    }
                    // A null extrapolation means there is no tracked point. Then only tilt is
                    // applied, and the camera loop ends once tilt and easing are both finished.
                    val targetPoint = owner.cameraTracker.extrapolate(nowFrame)
                    if (targetPoint == null) {
                        if (tiltTarget != null && abs(tiltTarget) <= Double.MAX_VALUE) m.moveCamera(CameraUpdateFactory.tiltTo(tiltTarget))
                        if (owner.tiltAnimation == null && owner.cameraEase == null) owner.hasInitialBearing = false
                    } else {
                        var cameraMoved = false
                        var rotating = false
                        if (owner.getCameraMode() != CameraMode.FREE && nowFrame >= 0.0) {
                            var cameraTarget = targetPoint
                            var zoomTarget: Double? = null
                            val prevPoint = owner.lastPoint
                            if (prevPoint != null) {
                                // Blends from lastPoint to the new target over cameraZoom seconds,
                                // starting at lastAccuracy. The names are used as time values
                                // here.
                                val p = min(1.0, (nowFrame - owner.lastAccuracy) / owner.cameraZoom)
                                val e = p * p * (3 - 2 * p)
                                val (interpolatedPoint, interpolatedZoom) = interpolateColor(e, prevPoint, targetPoint, owner.pendingEvent?.first ?: 0.0, owner.pendingEvent?.second ?: 0.0, owner.zoomLevel)
                                cameraTarget = interpolatedPoint
                                // A zoom target exists only while pendingEvent is set. It is
                                // clamped to the map's zoom range.
                                zoomTarget = if (owner.pendingEvent != null) max(m.minZoomLevel, min(m.maxZoomLevel, interpolatedZoom)) else null
                                // When the blend completes, the blend state is reset to its
                                // defaults, with 0.45 as the next duration.
                                if (p >= 1.0) { owner.lastPoint = null; owner.pendingEvent = null; owner.cameraZoom = 0.45; owner.zoomLevel = 0.0 }
                            }
                            val camPos = m.cameraPosition
                            val bearing = camPos.bearing
                            var newBearing = bearing
                            val targetBrg = owner.settings.heading.targetBearing
                            // In NAVIGATOR mode the heading's finite target bearing wins.
                            // Otherwise, while enabled is set, the camera turns back to 0 (north).
                            // With neither, bearing is left alone.
                            val effectiveTarget = if (owner.getCameraMode() == CameraMode.NAVIGATOR && targetBrg != null && abs(targetBrg) <= Double.MAX_VALUE) targetBrg else if (owner.enabled) 0.0 else null
                            if (effectiveTarget != null) {
                                // Kotlin % keeps the dividend's sign, so the two branches fold d
                                // into the shortest turn. For example, target 10 and bearing 350
                                // give −340, then 20.
                                var d = (effectiveTarget - bearing) % 360.0
                                if (d > 180.0) d -= 360.0 else if (d < -180.0) d += 360.0
                                // Each frame covers a fraction dt/0.25 of the remaining turn,
                                // about 6.7% at 60 Hz. Adding 360 before % keeps the result in
                                // 0..360.
                                if (abs(d) > 0.2) { newBearing = (min(1.0, dtAnimating / 0.25) * d + bearing + 360.0) % 360.0; rotating = true }
                                else if (owner.enabled) owner.enabled = false
                            }
                            val camTarget = camPos.target
                            // A missing camera target counts as moved. Otherwise moves smaller
                            // than 0.05 in distanceMeters are skipped, to avoid needless camera
                            // updates.
                            val moved = camTarget == null || distanceMeters(LatLon(camTarget.latitude, camTarget.longitude), cameraTarget) > 0.05
                            if (moved || rotating || zoomTarget != null || tiltTarget != null) {
                                // PerfStats bits record why the camera moved: 1 for position or
                                // zoom, 2 for rotation, 8 for tilt. Bit 4 marks recovery and bit
                                // 16 a layer tick.
                                if (moved || zoomTarget != null) PerfStats.addFlags(1)
                                if (rotating) PerfStats.addFlags(2)
                                if (tiltTarget != null) PerfStats.addFlags(8)
                                val newCameraPosition = CameraPosition.Builder(camPos).target(LatLng(cameraTarget.lat, cameraTarget.lon)).bearing(newBearing)
                                if (zoomTarget != null && abs(zoomTarget) <= Double.MAX_VALUE) newCameraPosition.zoom(zoomTarget)
                                m.moveCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition.build()))
                                // Tilt is applied as a second camera update after position,
                                // bearing and zoom.
                                if (tiltTarget != null && abs(tiltTarget) <= Double.MAX_VALUE) m.moveCamera(CameraUpdateFactory.tiltTo(tiltTarget))
                                cameraMoved = true
                            }
                        }
                        // Tilt still advances when the camera did not otherwise move, for example
                        // in FREE mode or when the target was unchanged.
                        if (!cameraMoved && tiltTarget != null && abs(tiltTarget) <= Double.MAX_VALUE) { PerfStats.addFlags(8); m.moveCamera(CameraUpdateFactory.tiltTo(tiltTarget)) }
                        if (owner.isRecovering()) PerfStats.addFlags(4)
                        owner.updateAnimatorState(targetPoint)
                        val resetsBearing = owner.getCameraMode() == CameraMode.NAVIGATOR && rotating
                        val anchor = owner.cameraTracker.anchor
                        // The camera loop stops only when the tracker's anchor has expired, or is
                        // absent, and every animation source is idle. The anchor lasts anchorTime
                        // + speedEstimate, plus 0.5 s while moving. The idle sources are the
                        // blend, the ease, a navigator rotation, a pending north reset outside
                        // FREE mode, tilt and recovery.
                        if ((anchor == null || nowFrame > owner.cameraTracker.anchorTime + owner.cameraTracker.speedEstimate + if (owner.cameraTracker.moving) 0.5 else 0.0) && owner.lastPoint == null && owner.cameraEase == null && !resetsBearing && (!owner.enabled || owner.getCameraMode() == CameraMode.FREE) && nowFrame >= 0.0 && owner.tiltAnimation == null && !owner.isRecovering()) {
                            owner.hasInitialBearing = false
                        }
                    }
                } else {
                    // Without a map there is nothing to move, so the camera loop ends.
                    owner.hasInitialBearing = false
                }
            }
            if (owner.badgeVisible) {
                val dtScale = nowAnimating - owner.lastScale2
                // flags is overwritten rather than OR-ed here, so the bits added above are
                // replaced on badge frames.
                PerfStats.flags = 20
                // Restyling is throttled to one tick per 0.048 s, about 21 Hz, whatever the frame
                // rate.
                if (dtScale >= 0.048) {
                    val now = nowAnimating
                    owner.lastScale2 = now
                    PerfStats.addFlags(16)
                    if (owner.style != null) {
                        // layersAdded is reset on each tick that has a style.
                        owner.layersAdded = false
                        val fades = owner.pendingFades
                        val pileArrivals = owner.pileArrivals
                        val pileRemovals = owner.pileRemovals
                        // Anything that finished fading needs pruning before the layers are restyled
                        val expired = fades.values.any { it.second <= now } ||
                            pileRemovals.values.any { it.second <= now } ||
                            pileArrivals.values.any { now - it >= 1.0 }
                        // Pruning runs before restyling. The matching source refresh comes at the
                        // end of the tick, so both see the same pruned state.
                        if (expired) owner.pruneExpiredFades()
                        if (owner.pulses.isNotEmpty()) {
                            // Per-feature pulse progress, ((now − t0) / d) clamped to 0..1. The
                            // current time is baked into the expression as a constant on each
                            // tick.
                            val pulseProgress = jsonArray("max", 0, jsonArray("min", 1, jsonArray("/", jsonArray("-", now, jsonArray("get", "t0")), jsonArray("get", "d"))))
                            val sharp = jsonArray("==", jsonArray("get", "s"), 1)
                            // Sharp pulses (s == 1) use a quintic ease-out and a quadratic fade.
                            // Others use a cubic ease-out and a linear fade.
                            val easeOut = jsonArray("case", sharp,
                                jsonArray("-", 1, jsonArray("^", jsonArray("-", 1, pulseProgress), 5)),
                                jsonArray("-", 1, jsonArray("^", jsonArray("-", 1, pulseProgress), 3)))
                            val fade = jsonArray("case", sharp,
                                jsonArray("^", jsonArray("-", 1, pulseProgress), 2),
                                jsonArray("-", 1, pulseProgress))
                            // Exponential base-2 interpolation from k·ease at zoom 0 to 2^24 times
                            // that at zoom 24 doubles the radius per zoom level. The pulse
                            // therefore keeps a fixed ground size.
                            val pulseRadius = toExpression(jsonArray("interpolate", jsonArray("exponential", 2), jsonArray("zoom"),
                                0, jsonArray("*", jsonArray("get", "k"), easeOut),
                                24, jsonArray("*", jsonArray("*", jsonArray("get", "k"), easeOut), 16777216)))
                            owner.setLayerProperties("pulses-ring",
                                PropertyFactory.circleRadius(pulseRadius),
                                PropertyFactory.circleStrokeOpacity(toExpression(jsonArray("*", 0.9, fade))))
                            owner.setLayerProperties("pulses-fill",
                                PropertyFactory.circleRadius(pulseRadius),
                                PropertyFactory.circleOpacity(toExpression(jsonArray("case", sharp, jsonArray("*", 0.3, fade), jsonArray("*", 0.08, fade)))))
                        }
                        // The effect restyle below is skipped in low-power mode, but expiry still
                        // runs.
                        val effects = owner.activeEffects
                        if (effects.isNotEmpty()) {
                            if (!owner.lowPowerMode) {
                                val radiusProgress = progress(now)
                                // Glow radius by kind: WARM swells 5 to 11 by progress 0.75, then
                                // settles to 10. CHARGE grows 4 to 8. HIT is 9, DIM is 8, and any
                                // other kind is 10.
                                val glowRadius = PropertyFactory.circleRadius(toExpression(array(
                                    "case",
                                    isKind(EffectKind.WARM),
                                    array("interpolate", array("linear"), radiusProgress, 0, 5, 0.75, 11, 1, 10),
                                    isKind(EffectKind.CHARGE),
                                    array("+", 4, array("*", 4, radiusProgress)),
                                    isKind(EffectKind.HIT), 9,
                                    isKind(EffectKind.DIM), 8,
                                    10)))
                                val opacityElapsed = elapsed(now)
                                val opacityProgress = progress(now)
                                // A negative elapsed time hides an effect that has not started
                                // yet. The default kind holds full opacity until 0.06 s, drops to
                                // 0.9 by 0.15 s and vanishes at 1.1 s.
                                val glowOpacity = PropertyFactory.circleOpacity(toExpression(array(
                                    "case",
                                    array("<", opacityElapsed, 0), 0,
                                    isKind(EffectKind.WARM),
                                    array("interpolate", array("linear"), opacityProgress, 0, 0.9, 0.75, 0.9, 1, 0),
                                    isKind(EffectKind.CHARGE),
                                    array("*", 0.8, array("-", 1, opacityProgress)),
                                    isKind(EffectKind.HIT),
                                    array("interpolate", array("linear"), opacityElapsed, 0, 1, 0.08, 1, 0.48, 0),
                                    isKind(EffectKind.DIM),
                                    array("*", 0.5, array("-", 1, opacityProgress)),
                                    array("interpolate", array("linear"), opacityElapsed, 0, 1, 0.06, 1, 0.15, 0.9, 1.1, 0))))
                                val colorElapsed = elapsed(now)
                                val colorProgress = progress(now)
                                // BURN flashes white until 0.06 s, shifts to red by 0.12 s and
                                // darkens by 1.1 s. Kinds without a case keep their base color.
                                val glowColor = PropertyFactory.circleColor(toExpression(array(
                                    "case",
                                    isKind(EffectKind.WARM),
                                    array("interpolate", array("linear"), colorProgress, 0, array("to-color", "#8B1A10"), 0.75, baseColor(), 1, baseColor()),
                                    isKind(EffectKind.HIT),
                                    array("to-color", "#FFFFFF"),
                                    isKind(EffectKind.DIM),
                                    array("interpolate", array("linear"), colorProgress, 0, baseColor(), 1, array("to-color", "#2A1A14")),
                                    isKind(EffectKind.BURN),
                                    array("interpolate", array("linear"), colorElapsed,
                                        0, array("to-color", "#FFFFFF"),
                                        0.06, array("to-color", "#FFFFFF"),
                                        0.12, array("to-color", "#C0301A"),
                                        1.1, array("to-color", "#2A1A14")),
                                    baseColor())))
                                owner.setLayerProperties("fx-glow", glowRadius, glowOpacity, glowColor)

                                val ringElapsed = elapsed(now)
                                val ringProgress = progress(now)
                                // Quadratic ease-out, 1 − (1 − p)², so rings expand fast and then
                                // slow down.
                                val ringEase = array("-", 1, array("*", array("-", 1, ringProgress), array("-", 1, ringProgress)))
                                // JAM wobbles around 18 ± 2 at 40 rad/s. OUT grows 4 to 48, and
                                // the rest grow 4 to 40.
                                val ringRadius = PropertyFactory.circleRadius(toExpression(array(
                                    "case",
                                    isKind(EffectKind.JAM),
                                    array("+", 18, array("*", 2, array("sin", array("*", 40, ringElapsed)))),
                                    isKind(EffectKind.OUT),
                                    array("+", 4, array("*", 44, ringEase)),
                                    array("+", 4, array("*", 36, ringEase)))))
                                val capElapsed = elapsed(now)
                                val capProgress = progress(now)
                                val ringOpacity = PropertyFactory.circleStrokeOpacity(toExpression(array(
                                    "case",
                                    array("<", capElapsed, 0), 0,
                                    isKind(EffectKind.CAP),
                                    array("*", 0.8, array("-", 1, capProgress)),
                                    array("*", 0.6, array("-", 1, capProgress)))))
                                // The stroke color reaches feature c2, or c if c2 is absent, at
                                // progress 0.66 and holds it after.
                                owner.setLayerProperties("fx-ring", ringRadius, ringOpacity,
                                    PropertyFactory.circleStrokeColor(toExpression(array("interpolate", array("linear"),
                                        progress(now), 0, baseColor(), 0.66,
                                        array("to-color", array("coalesce", array("get", "c2"), array("get", "c")))))))

                                val lineElapsed = elapsed(now)
                                val lineProgress = progress(now)
                                val lineOpacity = PropertyFactory.lineOpacity(toExpression(array(
                                    "case",
                                    array("<", lineElapsed, 0), 0,
                                    isKind(EffectKind.HUM),
                                    array("*", 0.9, array("-", 1, lineProgress)),
                                    array("*", 0.8, array("-", 1, lineProgress)))))
                                // DROP lines thin from 2 to 1 as progress runs. HUM lines shake
                                // sideways by sin(113·elapsed).
                                owner.setLayerProperties("fx-line", lineOpacity,
                                    PropertyFactory.lineWidth(toExpression(array("case", isKind(EffectKind.DROP), array("-", 2, progress(now)), 2))),
                                    PropertyFactory.lineOffset(toExpression(array("case", isKind(EffectKind.HUM),
                                        array("sin", array("*", 113, elapsed(now))), 0))))

                                val fillElapsed = elapsed(now)
                                val fillProgress = progress(now)
                                // REC fill rises to 0.35 at progress 0.4 and then falls to 0. The
                                // default kind flickers between 0 and 0.24 at 12 rad/s, scaled
                                // down by (1 − progress).
                                owner.setLayerProperties("fx-fill", PropertyFactory.fillOpacity(toExpression(array(
                                    "case",
                                    array("<", fillElapsed, 0), 0,
                                    isKind(EffectKind.REC),
                                    array("interpolate", array("linear"), fillProgress, 0, 0, 0.4, 0.35, 1, 0),
                                    isKind(EffectKind.DEMAG),
                                    array("*", 0.35, array("-", 1, fillProgress)),
                                    array("*", array("+", 0.12, array("*", 0.12, array("sin", array("*", 12, fillElapsed)))), array("-", 1, fillProgress))))))
                            }
                            // Effects whose endTime has passed are removed, and the fx source is
                            // rewritten with the survivors. When the last one goes, the overlay
                            // sources are refreshed.
                            val expiredKeys = effects.filter { it.value.endTime <= now }.keys
                            if (expiredKeys.isNotEmpty()) {
                                for (key in expiredKeys.toList()) effects.remove(key)
                                owner.setSourceFeatures("fx", effects.values.map { it.feature })
                                if (effects.isEmpty()) owner.refreshOverlaySources()
                            }
                        }
                        if (owner.portalsPulsing) {
                            // Division binds before %, so this is 1 − (now/1.8 mod 1), a phase
                            // over a 1.8 s cycle. At now = 0.9 the phase is 0.5 and swell is 0.75,
                            // giving radius 27.5 and opacity 0.225 × overlayOpacity.
                            val phase = 1.0 - now / 1.8 % 1.0
                            val swell = 1.0 - phase * phase
                            owner.setLayerProperties("portals-pulse",
                                PropertyFactory.circleRadius(owner.scaledRadius(10 * swell + 20)),
                                PropertyFactory.circleStrokeOpacity(((1.0 - swell) * 0.9 * owner.overlayOpacity).toFloat()))
                        } else {
                            // While not pulsing, the layer is held at its rest radius with an
                            // invisible stroke.
                            owner.setLayerProperties("portals-pulse",
                                PropertyFactory.circleRadius(owner.scaledRadius(20.0)),
                                PropertyFactory.circleStrokeOpacity(0.0f))
                        }
                        // Pile fade-out runs over 0.3 s before t1, and fade-in over 0.35 s after
                        // t0, both clamped to 0..1.
                        val fadeOut = jsonArray("max", 0, jsonArray("min", 1, jsonArray("/", jsonArray("-", jsonArray("get", "t1"), now), 0.3)))
                        val fadeIn = jsonArray("max", 0, jsonArray("min", 1, jsonArray("/", jsonArray("-", now, jsonArray("get", "t0")), 0.35)))
                        if (pileRemovals.isEmpty() && pileArrivals.isEmpty()) {
                            owner.setLayerProperties("piles", PropertyFactory.iconOpacity(1.0f))
                        } else {
                            // Features carrying t1 fade out even if they also have t0. Features
                            // with neither stay fully opaque.
                            owner.setLayerProperties("piles", PropertyFactory.iconOpacity(toExpression(
                                jsonArray("case", jsonArray("has", "t1"), fadeOut, jsonArray("has", "t0"), fadeIn, 1))))
                        }
                        owner.updateAnimatedLayers(false)
                        if (!owner.lowPowerMode) {
                            val applied = owner.appliedOverlayOpacity
                            // Overlay opacity expressions are rebuilt only when overlayOpacity
                            // differs from the last value applied.
                            if (applied == null || applied != owner.overlayOpacity) {
                                owner.appliedOverlayOpacity = owner.overlayOpacity
                                owner.applyGlobExpression(PropertyExpressions.getOr(1, "g"))
                                owner.setLayerProperties("globs",
                                    PropertyFactory.iconOpacity(toExpression(PropertyExpressions.getOr(0.7, "o"))))
                                for (i in 0 until 3) {
                                    val waveRadiusValue = PropertyFactory.circleRadius(toExpression(PropertyExpressions.getOr(waveRadius(i), "r$i")))
                                    var waveOpacity: Any = PropertyExpressions.getOr(0, "o$i")
                                    // If OpacityScaler returns null, the unscaled expression is
                                    // used.
                                    val scaled = OpacityScaler.scale(waveOpacity, owner.overlayOpacity)
                                    if (scaled != null) waveOpacity = scaled
                                    owner.setLayerProperties("portals-wave-$i", waveRadiusValue,
                                        PropertyFactory.circleStrokeOpacity(expressionOf(waveOpacity)))
                                }
                            }
                        }
                        val currentMap = owner.map
                        val currentStyle = owner.style
                        // Map and style are read again here because they are needed for the
                        // current zoom and for the ambient update.
                        if (currentMap != null && currentStyle != null && !owner.lowPowerMode) {
                            val zoom = currentMap.cameraPosition.zoom
                            val cuesEnabled = owner.zoomCuesEnabled
                            // Zoom cues fire only when enabled and the zoom is past the in or out
                            // cue level. Pending fades keep the ambient animator active.
                            owner.ambientAnimator.update(now, currentMap, currentStyle,
                                cuesEnabled && zoom > owner.zoomInCueLevel,
                                cuesEnabled && zoom < owner.zoomOutCueLevel,
                                owner.ambientEffectsEnabled,
                                owner.ambientActive || fades.isNotEmpty())
                        }
                        if (expired) owner.refreshOverlaySources()
                    }
                }
            }
            // Camera motion keeps frames going at once. Otherwise badge frames sleep until the
            // next 0.048 s tick, less 4, floored at 0. For example, 0.010 s after a tick gives 34.
            // With neither active, no frame is posted.
            if (owner.hasInitialBearing) owner.scheduleFrame(owner.lastFrameNanos)
            else if (owner.badgeVisible) { PerfStats.flags = 20; owner.scheduleFrame(max(0L, ((0.048 - (owner.elapsedSeconds() - owner.lastScale2)) * 1000.0).toLong() - 4L)) }
        }
    }
}
