package app.ui2

import android.graphics.PointF
import android.os.Handler
import android.os.SystemClock
import android.view.Choreographer
import android.view.View
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import ru.lanbeto.app.MarkNative

class MapOverlayController {
    var detailMode = false
    var cachedSelection: x4.l_2? = null
    var labelsApplied = false
    var scrollLocked = false
    var rotating = false
    var iconState: IconLayerState? = null
    var rotationFocus: PointF? = null
    var routeState: RouteLayerState? = null
    var rotationStarted = false
    var areaState: AreaLayerState? = null
    var rotationAngle: Double? = null
    var labelState: LabelLayerState? = null
    var labelZoom: Double? = null
    var rotationAccum = 0.0
    var markerState: MarkerLayerState? = null
    var scrollRestorePending = false
    var flinging = false
    var flingLastNanos = 0L
    var flingVelocity = 0.0
    var animating = false
    var animationTilted = false
    var transitionScheduled = false
    var animationStart = 0.0
    var frameCallbackPosted = false
    var map: MapLibreMap? = null
    var style: Style? = null
    var nativeOverlay = false
    var lastScale: Double? = null
    var released = false
    var refreshPosted = false
    var lastFrameNanos = 0L
    var paused = false
    var backgrounded = false
    var pendingTilt: TiltTarget? = null
    var iconsDirty = false
    val settings: PowerSettings
    val mainHandler: Handler
    val density: Float
    val markLayer: MarkLayer
    val positionTracker: PositionTracker
    val pendingProperties: HashMap<String, String>
    val pendingLayerIds: HashSet<String>
    val animationFrameCallback: ControllerFrameCallback
    var lastFrameTime = 0L
    val mapView: MapView
    val fade: OverlayFade
    val rotationSamples: ArrayDeque<Pair<Long, Double>>
    val flingFrameCallback: ControllerFrameCallback
    val transitionTask: ControllerTask

    /**
     * Does nothing unless the layer is ready, the controller is live, a map exists and the native
     * handle is non-zero. Only then can ready become true and the overlay be refreshed or enabled.
     */
    fun updateAtlas() {
        var ready = false
        if (markLayer.isReady() && !released) {
            val currentMap = map
            if (currentMap != null) {
                val start = System.nanoTime()
                val atlas = markLayer.atlas
                val zoom = currentMap.cameraPosition.zoom
                val bounds = visibleBounds(currentMap)
                val detail = detailMode
                atlas.nativeNanos = 0L
                val handleProvider = atlas.handleProvider
                val handle = handleProvider()
                if (handle != 0L) {
                    // The atlas is rebuilt only when objects changed, a previous upload was left
                    // partial, or the viewport moved.
                    ready = if (atlas.objsDirty || atlas.atlasPending || atlas.viewportChanged(zoom, bounds)) {
                        run sync@{
                            var keys = atlas.collectKeys(null)
                            val baseLevel = MapUtils.zoomLevel(zoom)
                            val level: Int
                            val prefetch: DoubleArray?
                            // Over the atlas byte budget: try a coarser level or a smaller area.
                            if (MarkAtlas.estimateBytes(keys, 0) > 11744051L && MarkAtlas.estimateBytes(keys, baseLevel) > 11744051L) {
                                // Candidates run from coarse to narrow: the expanded area at
                                // levels baseLevel through 2, then the visible bounds at the same
                                // levels. The first one that fits the budget wins. With no bounds
                                // the list stays empty, and level falls back to 2 with no prefetch
                                // area.
                                val candidates = ArrayList<Pair<DoubleArray?, Int>>()
                                if (bounds != null) {
                                    val expanded: DoubleArray? = if (MarkAtlas.covers(bounds, atlas.prefetchBounds)) {
                                        atlas.prefetchBounds
                                    } else {
                                        // The expanded area is three times the visible width and
                                        // height. For example, bounds [0,0,10,10] become
                                        // [-10,-10,20,20]. An earlier prefetch area is reused
                                        // while it still covers the view.
                                        val width = bounds[2] - bounds[0]
                                        val height = bounds[3] - bounds[1]
                                        doubleArrayOf(bounds[0] - width, bounds[1] - height, bounds[2] + width, bounds[3] + height)
                                    }
                                    for (candidateLevel in baseLevel until 3) {
                                        candidates.add(Pair(expanded, candidateLevel))
                                    }
                                    for (candidateLevel in baseLevel until 3) {
                                        candidates.add(Pair(bounds, candidateLevel))
                                    }
                                }
                                var chosen = candidates.firstOrNull {
                                    MarkAtlas.estimateBytes(atlas.collectKeys(it.first), it.second) <= 11744051L
                                }
                                if (chosen == null) {
                                    chosen = y4.m_2.l0(candidates)
                                }
                                prefetch = chosen?.first
                                level = chosen?.second ?: 2
                                keys = atlas.collectKeys(prefetch)
                            } else {
                                // Level 0 is used whenever the full key set fits the budget at
                                // that level.
                                level = if (MarkAtlas.estimateBytes(keys, 0) > 11744051L) baseLevel else 0
                                prefetch = null
                            }
                            atlas.baseLevel = baseLevel
                            atlas.level = level
                            atlas.prefetchBounds = prefetch
                            // Uploads get a 6 ms budget on the uptime clock.
                            val deadline = 6L + SystemClock.uptimeMillis()
                            val entries = atlas.entries
                            val missing = ArrayList<String>()
                            for (key in keys) {
                                val entry = entries[key]
                                if (entry != null) {
                                    // Keys that pass this check are expected at scale 1 shl level
                                    // (level 2 gives 4); all others are expected at scale 1. An
                                    // entry with the wrong scale is uploaded again.
                                    val scale = if (S4.p_2.T(key, "pg", false)) 1 shl atlas.level else 1
                                    if (entry.scale == scale) continue
                                }
                                missing.add(key)
                            }
                            val onFailure = atlas.onFailure
                            var needsPublish = false
                            if (missing.isNotEmpty()) {
                                var result = atlas.upload(handle, atlas.buildRequests(missing, bounds, detail), deadline)
                                if (result == 2) {
                                    // retryCount is reset only after a complete pass, so more than
                                    // three resets in a row are reported as a failure.
                                    if (++atlas.retryCount > 3) {
                                        onFailure.invoke("atlas")
                                        return@sync false
                                    }
                                    // Atlas is full: start over and upload the whole key set.
                                    entries.clear()
                                    // The packing cursor goes back to its initial values, so the
                                    // re-upload packs from an empty atlas.
                                    atlas.packX = 0
                                    atlas.packY = 0
                                    atlas.packWidth = 2
                                    atlas.packHeight = 2
                                    atlas.packRow = 0
                                    val freshHandle = handleProvider()
                                    if (freshHandle != 0L) {
                                        runCatching { MarkNative.mapReset(freshHandle) }
                                    }
                                    atlas.resetPending = true
                                    result = atlas.upload(handle, atlas.buildRequests(keys, bounds, detail), deadline)
                                    if (result == 2) {
                                        onFailure.invoke("atlas")
                                        return@sync false
                                    }
                                }
                                // Result 1 leaves work outstanding. atlasPending makes the ready
                                // path post another update instead of enabling the overlay. While
                                // a reset is pending, the partial result is neither committed nor
                                // published.
                                if (result == 1) {
                                    atlas.atlasPending = true
                                    if (atlas.resetPending) return@sync true
                                    if (!atlas.commit(handle)) {
                                        onFailure.invoke("atlas")
                                    } else {
                                        if (runCatching { MarkNative.mapPublish(handle) }.isSuccess) return@sync true
                                        onFailure.invoke("atlas")
                                    }
                                    return@sync false
                                }
                                if (!atlas.commit(handle)) {
                                    onFailure.invoke("atlas")
                                    return@sync false
                                }
                                needsPublish = true
                            }
                            // These flags are cleared only after every missing key was committed.
                            atlas.atlasPending = false
                            atlas.resetPending = false
                            atlas.retryCount = 0
                            val layerCount = MarkAtlas.LAYERS.size
                            for (layer in 0 until layerCount) {
                                val dirtyLayers = atlas.dirtyLayers
                                if (dirtyLayers[layer]) {
                                    val objects = atlas.layerObjects[layer] ?: emptyList()
                                    // Each object takes 8 ints and 10 doubles. Int slots 1 to 3
                                    // are overwritten with the label key indices, or -1 where a
                                    // label is absent.
                                    val ints = IntArray(objects.size * 8)
                                    val coords = DoubleArray(objects.size * 10)
                                    var index = 0
                                    for (obj in objects) {
                                        val base = index * 8
                                        obj.ints.copyInto(ints, base)
                                        obj.coords.copyInto(coords, index * 10)
                                        for (slot in 0 until 3) {
                                            val label = obj.labels[slot]
                                            ints[base + 1 + slot] = if (label != null) atlas.keyIndex(label) else -1
                                        }
                                        index++
                                    }
                                    if (!runCatching { MarkNative.setObjs(handle, layer, ints, coords) }.getOrDefault(false)) {
                                        onFailure.invoke("objs")
                                        return@sync false
                                    }
                                    // The dirty flag is cleared only after setObjs succeeds, so a
                                    // failed layer is sent again on the next pass.
                                    dirtyLayers[layer] = false
                                    needsPublish = true
                                }
                            }
                            // A single publish covers the atlas commit and all layer updates of
                            // this pass.
                            if (needsPublish && runCatching { MarkNative.mapPublish(handle) }.isFailure) {
                                onFailure.invoke("objs")
                                return@sync false
                            }
                            // objsDirty survives any early failure above, which forces a full
                            // retry.
                            atlas.objsDirty = false
                            true
                        }
                    } else {
                        true
                    }
                }
                // Keeps the slowest update seen, together with its native share. Non-finite
                // timings are ignored.
                val elapsedMs = (System.nanoTime() - start) / 1E06
                val nativeMs = markLayer.atlas.nativeNanos / 1E06
                synchronized(FrameStats) {
                    if (elapsedMs.isFinite() && elapsedMs > FrameStats.maxFrameMs) {
                        FrameStats.maxFrameMs = elapsedMs
                        FrameStats.maxNativeMs = nativeMs
                    }
                }
                if (ready) {
                    invalidateObjects()
                    markLayer.refresh()
                    if (markLayer.atlas.atlasPending) {
                        postAtlasUpdate()
                    } else {
                        setNativeOverlay(true)
                    }
                }
            }
        }
    }

    /** Angle of a touch point around the tracked position (or the view centre); null when too close to it. */
    fun angleFromCenter(x: Float, y: Float): Double? {
        val currentMap = map
        val position = if (currentMap != null && cameraMode() != CameraMode.FREE) {
            positionTracker.positionAt(clockSeconds())
        } else {
            null
        }
        val center: Pair<Float, Float> = run {
            if (currentMap != null && position != null) {
                val screen = runCatching {
                    currentMap.projection.toScreenLocation(LatLng(position.latitude, position.longitude))
                }.getOrNull()
                if (screen != null && screen.x.isFinite() && screen.y.isFinite()) {
                    return@run Pair(screen.x, screen.y)
                }
            }
            val view: View = mapView
            Pair(view.width / 2.0f, view.height / 2.0f)
        }
        val dx = (x - center.first).toDouble()
        val dy = (y - center.second).toDouble()
        // Touches within 24 dp of the centre return null, for example 48 px at density 2. The
        // result is in radians, and positive angles turn clockwise on screen because y grows
        // downward.
        if (Math.hypot(dx, dy).toFloat() < 24 * density) {
            return null
        }
        return Math.atan2(dy, dx)
    }

    fun postAtlasUpdate() {
        // refreshPosted stops a second task from being queued while one is still set.
        if (!refreshPosted && markLayer.isReady()) {
            refreshPosted = true
            mainHandler.post(ControllerTask(this, 6))
        }
    }

    fun endRotation(map: MapLibreMap, fling: Boolean, now: Long) {
        if (scrollRestorePending) {
            map.uiSettings.isScrollGesturesEnabled = !scrollLocked
            scrollRestorePending = false
        }
        val samples = rotationSamples
        val velocity = if (fling && !samples.isEmpty()) {
            // Velocity is the summed sample deltas divided by the window from the first sample to
            // now plus 16 ms, never less than 16 ms. For example, a total of 30 with the first
            // sample 84 ms old gives 30 / 0.1 s = 300 per second.
            val seconds = Math.max(16L, now - samples.first().first + 16) / 1000.0
            var total = 0.0
            for (sample in samples) {
                total += sample.second
            }
            total / seconds
        } else {
            0.0
        }
        rotating = false
        rotationStarted = false
        rotationFocus = null
        rotationAngle = null
        rotationAccum = 0.0
        samples.clear()
        // Below 8 per second there is no fling. Faster flings are capped at ±720 per second.
        if (fling && Math.abs(velocity) >= 8.0) {
            flingVelocity = velocity.coerceIn(-720.0, 720.0)
            flinging = true
            flingLastNanos = 0L
            Choreographer.getInstance().postFrameCallback(flingFrameCallback)
        }
    }

    fun scheduleTransition() {
        if (markLayer.isActive() && !transitionScheduled && !paused && !backgrounded && !released) {
            val transition = fade
            val progress = transition.progress
            val midway = progress > 0.0f && progress < 1.0f
            if (midway || transition.isRunning()) {
                transitionScheduled = true
                val task = transitionTask
                val view: View = mapView
                // A fade that is partly done continues on the next animation frame. One that is
                // running but not partly done is polled again after 50 ms. transitionScheduled
                // prevents duplicate posts.
                if (midway) {
                    view.postOnAnimation(task)
                    return
                }
                view.postDelayed(task, 50L)
            }
        }
    }

    fun startAnimation() {
        if (!paused && !backgrounded && !released) {
            if (!animating) {
                animating = true
                animationStart = clockSeconds()
            }
            scheduleFrame(0L)
        }
    }

    fun updateRunning() {
        val running = !paused && !backgrounded && !released
        val saver = settings.isSaverEnabled()
        val view = markLayer.view
        if (view != null) {
            // The saver setting is pushed on every call. The running flag is written only when it
            // changes.
            view.setSaver(saver)
            if (view.running != running) {
                view.running = running
            }
        }
        RenderLoop.setActive(!paused && !backgrounded && !released)
    }

    fun stopAnimation() {
        lastFrameNanos = 0L
        lastFrameTime = -1L
        if (frameCallbackPosted) {
            Choreographer.getInstance().removeFrameCallback(animationFrameCallback)
        }
        frameCallbackPosted = false
        // A tilt target still pending is applied at once, so a stopped animation still ends at
        // that tilt. A failed camera move is ignored.
        val tilt = pendingTilt
        if (tilt != null) {
            pendingTilt = null
            val currentMap = map
            if (currentMap != null) {
                runCatching { currentMap.moveCamera(CameraUpdateFactory.tiltTo(tilt.tilt)) }
            }
        }
        animating = false
        animationTilted = false
    }

    fun setNativeOverlay(enabled: Boolean) {
        if (nativeOverlay != enabled) {
            val layer = markLayer
            // Turning the overlay off drops queued objects and clears native objects and the atlas
            // before the flag changes.
            if (!enabled && layer.isActive()) {
                layer.pendingObjects = null
                val handle = layer.nativeHandle
                if (handle != 0L) {
                    runCatching { MarkNative.clearMapObjs(handle) }
                }
                layer.atlas.clear()
            }
            nativeOverlay = enabled
            if (enabled) {
                invalidateObjects()
                layer.refresh()
            }
            updateVisibility()
            if (!enabled && style != null) {
                // Apply the style changes that were held back while the native overlay was active.
                val pendingLayers = pendingLayerIds
                if (pendingLayers.isNotEmpty()) {
                    // Both pending collections are copied and cleared before applying, so the
                    // loops do not depend on writes made to them while applying.
                    val ids = pendingLayers.toHashSet()
                    pendingLayers.clear()
                    applyLayerSet(ids)
                }
                val pending = pendingProperties
                if (pending.isNotEmpty()) {
                    val copy = HashMap(pending)
                    pending.clear()
                    for ((key, value) in copy) {
                        applyProperty(key, value)
                    }
                }
                restoreLayers()
                // Cached layer states are dropped so the next updates rebuild every layer from
                // scratch.
                iconState = null
                labelState = null
                markerState = null
                cachedSelection = null
                routeState = null
                areaState = null
                iconsDirty = true
                mainHandler.post(ControllerTask(this, 5))
                lastScale = null
                val target = map?.cameraPosition?.target
                if (target != null) {
                    // The scale is the cosine of the camera latitude, for example 0.5 at 60°.
                    setLatitudeScale(Math.cos(target.latitude * 3.141592653589793 / 180))
                }
                updateIcons()
                labelsApplied = false
                labelZoom = null
                refreshLabels()
            }
        }
    }

    fun stopFling() {
        // The frame callback is removed only while a fling is running. Velocity is always reset.
        if (flinging) {
            Choreographer.getInstance().removeFrameCallback(flingFrameCallback)
        }
        flinging = false
        flingVelocity = 0.0
    }
}
