/*
 * On each rendered map frame, this listener does four jobs in order. It logs the time to the first
 * fully rendered frame, reads the native camera sequence and camera state, and turns them into a
 * CameraSnapshot with a ProjectionMapper that it caches on the MapController. While the mark layer
 * is active it checks layer health, refreshes the status text and may post a probe. Last, it
 * updates the shared PerfStats frame counters under PerfStats' lock. MapController and renderer
 * fields carry state from one frame to the next, and lastLocationTime is cleared every frame, so
 * each location stamp is measured once.
 */
package app.ui2

import android.os.SystemClock
import org.maplibre.android.maps.MapView
import ru.lanbeto.app.MarkNative
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.tan

class FrameStatsListener(val mapController: MapController) : MapView.OnDidFinishRenderingFrameListener {
    override fun onDidFinishRenderingFrame(fully: Boolean, timeMs: Double, prio: Double) {
        if (fully) {
            // Time from the recorded start until the first fully rendered map frame
            val starts = UIOpenTracker.openStartNanos
            // The key is removed under the map's lock, so only the first fully rendered frame
            // finds a start time, and every later frame finds null and logs nothing.
            val started = synchronized(starts) { starts.remove("map_first") }
            if (started != null) {
                val elapsedMs = (System.nanoTime() - started) / 1_000_000
                // Negative or implausibly long intervals, such as a stale start recorded long
                // before, are dropped without logging.
                if (elapsedMs in 0L..60_000L) {
                    UIOpenTracker.logUIOpen(elapsedMs, "map_first")
                }
            }
        }
        val a = mapController
        // The sequence is -1 when no update has been recorded, when the renderer is not drawing,
        // when the surface is missing or stopped, or when the native call throws.
        val camSeq = if (a.lastUpdate == 0L) {
            -1L
        } else {
            val renderer = a.renderer
            val wo = renderer.surface
            if (!renderer.isSurfaceDrawing() || wo == null || !wo.running) {
                -1L
            } else {
                runCatching { MarkNative.camSeq(renderer.sceneHandle).toLong() }.getOrDefault(-1L)
            }
        }
        // A negative sequence resets lastUpdate to 0, so later frames take the -1 branch straight
        // away until lastUpdate becomes nonzero again.
        if (camSeq < 0L) {
            a.lastUpdate = 0L
            a.lastFrameNanos = -1L
        } else {
            a.lastFrameNanos = camSeq
        }
        val renderer = a.renderer
        val ds = renderer.transform
        val viewSize = renderer.let { layer ->
            if (!layer.isSurfaceDrawing()) return@let null
            // camGet fills ds: index 4 is an angle in radians that is converted to degrees,
            // indices 5 and 6 are the width and height, and indices 7 to 22 are a 16-value matrix.
            val rc = runCatching { MarkNative.camGet(layer.sceneHandle, ds).toLong() }.getOrDefault(-1L)
            if (rc < 0L) return@let null
            if (ds.size < 7 + 16) return@let null
            // abs(NaN) <= MAX_VALUE is false, so NaN and infinite values both reject the camera.
            if (!(0..22).all { abs(ds[it]) <= Double.MAX_VALUE }) return@let null
            val w = ds[5].toInt(); val hh = ds[6].toInt()
            if (w <= 1 || hh <= 1) return@let null
            ViewSize(ds[0], ds[1], ds[2], ds[4] * 180.0 / PI, ds.copyOfRange(7, 7 + 16), w, hh)
        }
        val yh: CameraSnapshot? = viewSize?.let {
            val q = it
            // This is the world size in pixels: at zoom 3, 2^3 * 512 = 4096.
            val scale = 2.0.pow(q.zoom) * 512.0
            val q2 = if (!(abs(scale) <= Double.MAX_VALUE)) null
            else if (scale <= 0.0) null
            else {
                // Web Mercator world pixel y of the camera centre
                val deltaY = (180.0 - ln(tan(max(-85.05112878, min(85.05112878, q.latitude)) * PI / 360.0 + PI / 4)) * (180.0 / PI)) / 360.0 * scale
                // World pixel x is (lon + 180) / 360 * scale. At longitude 0 and latitude 0, both
                // x and y equal scale / 2.
                val (m, m2) = q.matrix[3] * ((q.longitude + 180.0) / 360.0 * scale) to
                        q.matrix[7] * deltaY
                val d = m + m2 + q.matrix[15]
                // d must be positive and finite, or no mapper and no snapshot are built for this
                // frame.
                if (d > 1e-9 && abs(d) <= Double.MAX_VALUE) {
                    val w2 = q.width / 2.0; val h2 = q.height / 2.0
                    val matrix = q.matrix
                    // Let cx = m0·x + m4·y + m12, cy = m1·x + m5·y + m13 and cw = m3·x + m7·y +
                    // m15. The rows then give w2·(cx + cw), h2·(cw − cy) and cw, so dividing by
                    // the third row gives pixel x and a pixel y that grows downward; the inverse
                    // maps screen pixels back to world pixels.
                    val row0 = doubleArrayOf(
                        w2 * (matrix[0] + matrix[3]), w2 * (matrix[4] + matrix[7]), w2 * (matrix[12] + matrix[15]),
                        h2 * (matrix[3] - matrix[1]), h2 * (matrix[7] - matrix[5]), h2 * (matrix[15] - matrix[13]),
                        matrix[3], matrix[7], matrix[15]
                    )
                    // When invert3x3 yields null, q2 is null and no snapshot is produced.
                    invert3x3(row0)?.let { ProjectionMapper(q.matrix, scale, q.longitude, q.width.toDouble(), q.height.toDouble(), d, it) }
                } else null
            }
            if (q2 == null) null else CameraSnapshot(q, q2)
        }
        // The cached snapshot is overwritten on every frame, even with null, but it is forwarded
        // only when a snapshot exists.
        a.cachedSnapshot = yh
        if (a.cachedSnapshot != null) {
            a.forwardSnapshot()
        }

        // dt is the time in milliseconds since the last location stamp, or 0 when no stamp is set.
        val dt = if (a.lastLocationTime > 0) (System.nanoTime() - a.lastLocationTime) / 1_000_000.0 else 0.0
        val a2 = a
        var flag = 0
        if (a2.renderer.isLayerActive()) {
            val s3 = a2.renderer
            if (!s3.isLayerActive()) {
                flag = 0
            } else if (runCatching { MarkNative.state(s3.sceneHandle, s3.slotIds) }.isFailure) {
                s3.disableLayer("state"); flag = 0
            } else if (s3.inMap && s3.slotIds[9] != 0) {
                s3.disableLayer("map " + MarkLayer.codeName(s3.slotIds[9])); flag = 0
            } else {
                var stillActive = true
                if (!s3.inMap && s3.slotIds[0] != 0) {
                    s3.fallbackToMap(MarkLayer.codeName(s3.slotIds[0])); s3.host?.invoke()
                    stillActive = s3.isLayerActive()
                }
                if (!stillActive) {
                    flag = 0
                } else {
                    val pending = s3.pendingSurface
                    // The pending surface is disposed once slot 8 is at least 2 past pendingSlot,
                    // for example pendingSlot 10 and slot 8 at 12. Errors thrown by the disposer
                    // are swallowed.
                    if (pending != null && s3.slotIds[8] - s3.pendingSlot >= 2) {
                        s3.pendingSurface = null
                        runCatching { s3.surfaceDisposer?.invoke(pending) }
                    }
                    // Count frames in which the native frame counter did not move
                    val prev = s3.activeIndex; val now = s3.slotIds[8]
                    // layerOrder counts consecutive frames in which slot 8 did not change. At 90
                    // such frames the layer is disabled as "silent".
                    s3.layerOrder = if (now == prev) s3.layerOrder + 1 else 0
                    s3.activeIndex = now
                    if (s3.layerOrder < 90) {
                        // Frames per second and the worst frame time of the last second
                        val t = SystemClock.uptimeMillis(); s3.counter++
                        val delta = t - s3.timestamp
                        // With 58 frames over 1016 ms, 58 * 1000 / 1016 gives a stage of 57.
                        if (delta >= 1000) { s3.stage = (s3.counter * 1000 / delta).toInt(); s3.counter = 0; s3.timestamp = t }
                        // scale is the largest dt in the current one-second window, and it
                        // restarts from the current dt when a new window begins.
                        s3.scale = if (t - s3.lastTick >= 1000) { s3.lastTick = t; dt } else max(s3.scale, dt)
                        val wo = s3.surface
                        MarkLayer.statusText = "${if (s3.inMap) LocalizedText.localize("КАРТА","MAP") else "GL"} ✓ ${s3.slotIds[3]} · ${s3.slotIds[6]} · ${s3.slotIds[7]} · ${LocalizedText.localize("карта","map")} ${s3.stage} ${LocalizedText.localize("Гц","Hz")} ≤ ${"%.1f".format(s3.scale)} ${LocalizedText.localize("мс","ms")}" +
                                (if (wo != null) " · ${LocalizedText.localize("слой","layer")} ${wo.hz} ${LocalizedText.localize("Гц","Hz")} ≤ ${"%.1f".format(wo.msMax)} ${LocalizedText.localize("мс","ms")}" else "") +
                                " (GL ${"%.1f".format(s3.slotIds[4] / 1_000.0f)})" +
                                (if (s3.slotIds[5] != 0) " · ctx" else "")
                        // flag takes the value of slot 1; the values 2 and 3 pick how the probe is
                        // scheduled below.
                        flag = s3.slotIds[1]
                    } else {
                        s3.disableLayer("silent"); flag = 0
                    }
                }
            }
            if (!a2.renderer.isLayerActive()) {
                a2.onLayerStopped()
            } else if (!a2.renderer.isInMap()) {
                a2.onLayerNotInMap()
            } else {
                val snapshotWait = a2.awaitingSnapshot
                val progress = snapshotWait.progress
                // Progress strictly between 0 and 1 forces flag 2, and active pulses give 3 unless
                // the flag is already 2.
                if (progress > 0.0f && progress < 1.0f) {
                    flag = 2
                } else if (flag != 2 && snapshotWait.hasActivePulses()) {
                    flag = 3
                }
                // Setting relaunched means at most one probe is posted while it stays true. Flag 2
                // posts on the next animation frame; any other nonzero flag waits 100 ms when
                // throttled and 50 ms otherwise.
                if (flag != 0 && !a2.paused && !a2.detached && !a2.destroyed && !a2.relaunched) {
                    a2.relaunched = true
                    if (flag == 2) {
                        a2.view.postOnAnimation(a2.probe)
                    } else {
                        a2.view.postDelayed(a2.probe, if (a2.settings.isThrottled()) 100L else 50L)
                    }
                }
            }
        }

        a2.lastLocationTime = 0L
        synchronized(PerfStats) {
            if (dt > 0 && abs(dt) <= Double.MAX_VALUE) {
                // This is a moving average with weight 1/120: an average of 16 ms and a dt of 28
                // ms give 16.1 ms.
                PerfStats.avgFrameTime += (dt - PerfStats.avgFrameTime) / 120
                PerfStats.mapAvgMs = PerfStats.avgFrameTime
            }
            val sec = System.currentTimeMillis() / 1000
            if (sec != PerfStats.lastSecond) {
                // Frames and flags carry over only when the stored second is exactly the previous
                // one; after a gap they become 0.
                PerfStats.prevFrames = if (PerfStats.lastSecond == sec - 1) PerfStats.frames else 0
                PerfStats.prevFlags = if (PerfStats.lastSecond == sec - 1) PerfStats.flags else 0
                PerfStats.flags = 0
                PerfStats.prevMax = PerfStats.maxFrame
                // The overlay's perf line reads the finished second as fps and frame time.
                PerfStats.fps = PerfStats.prevFrames
                PerfStats.frameMs = PerfStats.prevMax
                PerfStats.frames = 0
                PerfStats.maxFrame = 0.0
                PerfStats.lastSecond = sec
            }
            // The count comes after the rollover, so this frame belongs to the new second.
            PerfStats.frames++
            if (dt > PerfStats.maxFrame) PerfStats.maxFrame = dt
        }
        PerfStats.frameCallback?.invoke(System.nanoTime())
        EnergyTracker.countEvent(4)
    }
}
