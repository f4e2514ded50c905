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
import android.graphics.Color
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONArray
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.style.layers.PropertyFactory
import p2.AppLog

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
    lateinit var powerSettings: PowerSettings
    lateinit var settings: GameViewModel
    val mainHandler: Handler
    val density: Float
    lateinit var markLayer: MarkLayer
    lateinit var positionTracker: PositionTracker
    val pendingProperties: HashMap<String, String>
    val pendingLayerIds: HashSet<String>
    lateinit var animationFrameCallback: ControllerFrameCallback
    var lastFrameTime = 0L
    lateinit var mapView: MapView
    lateinit var fade: OverlayFade
    val rotationSamples: ArrayDeque<Pair<Long, Double>>
    lateinit var flingFrameCallback: ControllerFrameCallback
    lateinit var transitionTask: ControllerTask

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
        val saver = powerSettings.isSaverEnabled()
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

    lateinit var config: AppSettings
    var cameraPadding: Float? = null
    lateinit var renderer: MarkLayer
    lateinit var eventsById: HashMap<String, MapFxEvent>
    val fxSet: HashSet<String>
    lateinit var globRenderer: MapEffectsController
    var gestureHandler: MapInputs? = null
    val cacheMap: HashMap<String, Int>
    val startNanos: Long
    lateinit var animationHost: MapParticleView
    lateinit var cache: GradientBarView
    lateinit var animation: ViewPulseController
    lateinit var fxQueue: MapFxQueue
    lateinit var executor: ExecutorService
    val batchSize: Int
    val featureLookup: ConcurrentHashMap<String, JSONObject>
    val sizes: IntArray
    val fieldsOnIds: List<String>
    lateinit var secondaryGestureHandler: MapInputs



    var zoomLevel = 0.0

    var bearingStart = 0.0

    var minZoom = 0.0

    var initGeneration: Int? = null

    var loaded = false

    // Markers of the last portal rebuild
    var lastValue: Any? = null

    var anchor: PointF? = null

    var anchorPoint2: PointF? = null


    var darkMode = false

    var cameraLocked = false

    var loaded2 = false

    var fogVisible: Boolean? = null
    var overlayVisible: Boolean? = null
    var pendingVisible: Boolean? = null
    var hasRoute = false

    var showBadges = false

    // Whether any rendered portal is linked
    var hasActivePortals = false

    var lastFetched = 0L

    var linkState: LinksKey? = null

    var holder: x4.l_2? = null

    var dirty = false
    var fitAll = false
    var render = false
    var cacheFetched = false
    var activated = false
    var builds = false
    var destroyed = false
    var touchState: ZoomGestureController? = null
    var tiltAnimation: PitchAnim? = null

    var frozenTime = 0L

    // Link registry of the last rebuild, keyed by link id
    var animations: HashMap<Int, PortalLink>? = null

    // Wires of the last link rebuild
    var lock: Any? = null
    var lastFields: Any? = null

    // Ids of the links rendered by the last rebuild
    var activeLinkIds: Any? = null
    var renderCross2 = false

    @Throws(JSONException::class)
    fun rebuildLinks() {
        val settingsStore = config
        val renderLinks = settingsStore.layers.showLinks
        val newLinkState = LinksKey(settingsStore.getLinks(), renderLinks)
        // Rebuilding is skipped while the links and the showLinks flag compare equal to the last
        // key, so fades and grow animations fire only on a real change.
        if (newLinkState == linkState) return
        linkState = newLinkState
        val features = ArrayList<JSONObject>()
        val wires = ArrayList<Wire>()
        // Wires that start a grow animation in this rebuild
        val growWires = ArrayList<Wire>()
        val keyLinkIds = HashSet<Int>()
        // Portal-link registry for faction-color resolution
        val links = HashMap<Int, PortalLink>()
        val listLinks = if (renderLinks) settingsStore.getLinks() else emptyList()
        for (pair in listLinks) {
            val p1 = pair.p1
            val portal1 = LatLon(p1.lat, p1.lon)
            val p2 = pair.p2
            val portal2 = LatLon(p2.lat, p2.lon)
            if (!isValidCoordinate(portal1.lat, portal1.lng) ||
                !isValidCoordinate(portal2.lat, portal2.lng)) continue
            val dist = GameScreens3.distanceMeters(portal1, portal2)
            // Links under half a meter, or with a non-finite distance, produce no feature,
            // registry entry or wire.
            if (!dist.isFinite() || dist < 0.5) continue
            val feat = pair.faction
            var linkColor = hashKey(feat)

            // Great circle for long links, a quadratic arc otherwise; near-zero arcs stay straight
            val arcPoints = when {
                dist >= 20000.0 -> GameScreens3.greatCirclePoints(portal1, portal2)
                else -> run {
                    // The bulge is 2% of the length, capped at 15 m: 400 m gives 8 m, 1 km and
                    // longer give 15 m. Below 25 m it falls under 0.5 m and the link stays
                    // straight.
                    val minArc = minOf(dist * 0.02, 15.0)
                    if (minArc < 0.5) listOf(portal1, portal2)
                    else {
                        val midLat = (portal1.lat + portal2.lat) / 2.0
                        // The cosine is floored at 0.01 so meters per degree of longitude never
                        // reaches zero near the poles, where it is used as a divisor.
                        val metersPerDegLon = max(0.01, cos(PI * midLat / 180.0)) * 111320.0
                        val metersPerDegLat = 111320.0
                        val dLngM = (portal2.lng - portal1.lng) * metersPerDegLon
                        val dLatM = (portal2.lat - portal1.lat) * metersPerDegLat
                        val normLen = hypot(dLngM, dLatM)
                        if (normLen <= 0.1 || !normLen.isFinite()) listOf(portal1, portal2)
                        else {
                            // Unit normal to the chord in local meters.
                            var nx = dLatM / normLen; var ny = -dLngM / normLen
                            // The normal is flipped to a fixed orientation (ny not positive, or nx
                            // not negative when ny is about zero). Swapping the two portals
                            // negates it, so both directions bulge to the same side.
                            if (ny > 1e-6 || (abs(ny) <= 1e-6 && nx < 0.0)) { nx = -nx; ny = -ny }
                            // The control point sits at twice the bulge because a quadratic Bezier
                            // reaches only half the control offset at t = 0.5. The apex therefore
                            // lies minArc meters from the chord midpoint.
                            val bLng = nx * 2.0 * minArc / metersPerDegLon + (portal1.lng + portal2.lng) / 2.0
                            val bLat = ny * 2.0 * minArc / metersPerDegLat + midLat
                            // 12 segments give 13 points, from portal1 at t = 0 to portal2 at t =
                            // 1.
                            val baseSeg = 12
                            (0..baseSeg).map { i ->
                                val tT = i.toDouble() / baseSeg
                                val st = 1.0 - tT
                                LatLon(tT * tT * portal2.lat + (st * 2.0 * tT * bLat + st * st * portal1.lat),
                                       tT * tT * portal2.lng + (st * 2.0 * tT * bLng + st * st * portal1.lng))
                            }
                        }
                    }
                }
            }
            val coords = arcPoints

            // Without the dark style the secondary color is blended halfway to white
            if (!darkMode) {
                // Each channel moves half the way to 1.0: for example red 0.2 becomes 0.6.
                val red = Color.red(linkColor) / 255.0
                val green = Color.green(linkColor) / 255.0
                val blue = Color.blue(linkColor) / 255.0
                linkColor = IntegrityHelper.rgbaToColor(
                    (1.0 - red) * 0.5 + red,
                    (1.0 - green) * 0.5 + green,
                    (1.0 - blue) * 0.5 + blue,
                    1.0
                )
            }

            val props = toJsonObject(
                "id" to pair.id,
                "f" to normalizeFaction(feat),
                "c" to IntegrityHelper.colorToRgbaString(factionBits(feat)),
                "c2" to IntegrityHelper.colorToRgbaString(linkColor),
                "t" to pair.test,
                )

            // A link is registered, wired and counted as active only when lineFeature returns a
            // feature.
            lineFeature(coords, props)?.let { features.add(it)
                links[pair.id] = PortalLink(portal1, portal2, p1.linkId, p2.linkId,
                    normalizeFaction(feat))
                val wire = Wire(pair.id, normalizeFaction(feat), portal1, portal2, pair.test,
                    p1.linkId, p2.linkId)
                wires.add(wire)
                keyLinkIds.add(pair.id)
                // A new link grows when it carries a key or both of its portals were hit.
                val lastResult = settingsStore.lastResult
                // renderCross2 stays false until a rebuild has produced at least one link. Links
                // present on the first load appear without growing, and activeLinkIds is already a
                // set by the time it is read here.
                if (renderCross2 && pair.id !in (activeLinkIds as Set<Int>)) {
                    val grewFromHit = settingsStore.cache4.containsKey(pair.id)
                    val endpointHit = lastResult.contains(p1.linkId) && lastResult.contains(p2.linkId)
                    if (grewFromHit || endpointHit) {
                        growWires.add(wire)
                    }
                }
            }
        }
        // Once set, this flag is never cleared here.
        if (keyLinkIds.isNotEmpty()) renderCross2 = true
        activeLinkIds = keyLinkIds

        submitSourceData("links", features)

        lock = wires
        val lns = lastFields
        val pulsing = animation.pulsingIds
        renderer.setPaths(wires, lns as List<Any>?, pulsing as Set<Any>?)

        // Links that disappeared while both portals are still visible get a fading effect.
        val existing = animations
        // No fades run on the first rebuild (no previous registry) or when links are switched off.
        if (existing != null && newLinkState.enabled) {
            val activePortals = settingsStore.visibleItems
            val activePortalIds: Set<Int> = activePortals.map { it.id }.toHashSet()
            for ((id, pl) in existing) {
                // Only links missing from the new registry can fade.
                if (id in links) continue
                if (pl.fromSlot !in activePortalIds || pl.toSlot !in activePortalIds) continue
                val start = pl.from
                val end = pl.to
                val center = LatLon((start.lat + end.lat) / 2.0, (start.lng + end.lng) / 2.0)
                // Links whose midpoint is outside the current bounds are dropped silently.
                if (!isInBounds(center)) continue
                val fromFaction = activePortals.firstOrNull { it.id == pl.fromSlot }?.faction
                val fromNeutral = normalizeFaction(fromFaction) == "neu"
                val toFaction = activePortals.firstOrNull { it.id == pl.toSlot }?.faction
                val toNeutral = normalizeFaction(toFaction) == "neu"
                // Drawn from the second portal when only that one turned neutral.
                val outgoing = toNeutral && !fromNeutral
                fxQueue.events.add(
                    MapFxEvent(
                        LayerKind.LINK,
                        "k:$id",
                        if (outgoing) listOf(end, start) else listOf(start, end),
                        hashKey(pl.side),
                        if (!fromNeutral && !outgoing) 0.0 else 0.1,
                        distanceFromUser(center)
                    )
                )
            }
        }
        // The registry is replaced only after the fade pass, which must compare against the
        // previous one.
        animations = links
        // Each new link grows from its first portal toward the second.
        for (wire in growWires) {
            val birth = wire.pALine
            val death = wire.pEnd
            animation.schedulePulse(
                preset = AnimationPreset.GROW,
                key = wire.id,
                side = wire.side,
                path = listOf(birth, death),
                delayMs = 0.0
            )
        }

        scheduleIdleCallback()
    }


    /**
     * Merges key counts from items2 with "key:<id>" extras, keeping the larger count per portal.
     * Zero or negative counts are ignored, and extras with a non-numeric id are skipped.
     */
    fun collectKeyLevels(): HashMap<Int, Int> {
        val settingsStore = config
        val levels = HashMap<Int, Int>()
        for (item in settingsStore.items2) { if (item.count > 0) levels[item.portalId] = item.count }
        for ((key, value) in settingsStore.extras) {
            if (value > 0 && key.startsWith("key:")) {
                val portalId = key.removePrefix("key:").toIntOrNull() ?: continue
                levels[portalId] = maxOf(levels[portalId] ?: 0, value)
            }
        }
        return levels
    }

    fun rebuildPortals() {
        val keyLevels = collectKeyLevels()
        val markers = ArrayList<Crystal>()

        val settingsStore = config
        val portals = settingsStore.visibleItems
        // Waves are drawn for at most 40 non-neutral portals.
        val wavePortalIds = portals
            .filter { normalizeFaction(it.faction) != "neu" }
            .sortedWith(compareBy<Portal> { distanceFromUser(LatLon(it.lat, it.lon)) })
            .take(40)
            .map { it.id }
            .toHashSet()
        val linkedPortals = HashSet<Int>()
        for (portal in portals.filter { settingsStore.isLinked(it) }) {
            linkedPortals.add(portal.id)
        }
        val shouldRenderPortals = settingsStore.layers.showPortals

        val newPortalsState = PortalsKey(
            showClusters = shouldRenderPortals,
            satellite = darkMode,
            imgHashes = portals.map { PortalLook(it) },
            lastBadge = linkedPortals,
            keys = keyLevels,
            visible3d = wavePortalIds,
            )
        // With an unchanged key only updatePortals runs. Features, images and waves are left as
        // they are.
        if (newPortalsState == portalsKey) {
            updatePortals()
            return
        }
        portalsKey = newPortalsState
        val portalImages = HashSet<String>()
        val waves = ArrayList<WaveSource>()
        // Hiding portals empties the features but still updates the key, markers, badge images and
        // wave list.
        val portalsToRender = if (!settingsStore.layers.showPortals) emptyList() else portals
        val portalFeatures = ArrayList<JSONObject>()
        var protectionActive = false
        for (portal in portalsToRender) {
            val active = if (portal.id in linkedPortals) 1 else 0
            protectionActive = protectionActive || active != 0
            // Image and marker levels are clamped to 0..8, while wave levels below are clamped to
            // 1..8.
            val level = max(0, min(8, portal.level))
            val healthPattern = "s" + (0 until 8).joinToString("") { slot -> portal.resonatorCode(slot) }
            val faction = normalizeFaction(portal.faction)
            portalImages.addAll(
                listOf(
                    "pg-$faction-$healthPattern-$active",
                    "pg3-$faction-$healthPattern-$active",
                    "pc-$faction-$level-$active"))
            markers += Crystal(
                portal.id,
                LatLon(portal.lat, portal.lon),
                "pc-$faction-$level-$active",
                "pb-$faction-$active",
                active != 0,
                faction == "neu",
                level
            )
            val levelStyles = PortalStyles.levels
            val waveLevel = max(1, min(8, portal.level))
            val waveHealth = max(0, min(100, portal.resonatorsPercent))
            // Levels 1–2 give one wave, 3–5 give two and 6–8 give three.
            var waveCount = 2
            if (waveLevel <= 2) {
                waveCount = 1
            } else if (waveLevel > 5) {
                waveCount = 3
            }
            // Level 8 gives wT 2.1 and wR 42.0, and level 1 gives wT 4.2 and wR 21.0. Health 100
            // gives ws 0.55, and health 0 gives 0.15.
            val waveParams = arrayOf<Pair<String, Any?>>(
                "wT" to 4.2 - (waveLevel - 1) * 0.3,
                "wn" to waveCount,
                "wR" to waveLevel * 3 + 18.0,
                "ws" to waveHealth * 0.4 / 100 + 0.15,
                "wph" to (40503 * portal.id and 0xffff) / 65536.0
            )
            // Without the dark style the secondary color is blended 30% toward white
            val colorHex = IntegrityHelper.colorToRgbaString(
                if (darkMode)
                    hashKey(portal.faction)
                else {
                    val base = hashKey(portal.faction)
                    val red = Color.red(base) / 255.0
                    val green = Color.green(base) / 255.0
                    val blue = Color.blue(base) / 255.0
                    // Each channel moves 30% toward 1.0: red 0.5 becomes 0.65.
                    IntegrityHelper.rgbaToColor(
                        (1.0 - red) * 0.3 + red,
                        (1.0 - green) * 0.3 + green,
                        (1.0 - blue) * 0.3 + blue,
                        1.0
                    )
                }
            )
            val props = toJsonObject(
                "id" to portal.id,
                "f" to faction,
                "lvl" to level,
                "hp" to healthPattern,
                "a" to (active != 0),
                "c2" to colorHex,
                "t" to portal.test,
                "k" to (keyLevels[portal.id] ?: 0),
                "c" to IntegrityHelper.colorToRgbaString(hashKey(portal.faction)),
                "wv" to (portal.id in wavePortalIds),
                *waveParams
            )
            val feature = createFeature(portal.lat, portal.lon, props, "P${portal.id}")
            // A wave source needs both a created feature and a place among the nearest 40.
            if (feature != null && portal.id in wavePortalIds) {
                val params = linkedMapOf(*waveParams)
                waves.add(
                    WaveSource(
                        "P${portal.id}",
                        LatLon(portal.lat, portal.lon),
                        (params["wT"] as? Number)?.toDouble() ?: 4.0,
                        (params["wn"] as? Number)?.toDouble() ?: 1.0,
                        (params["wR"] as? Number)?.toDouble() ?: 18.0,
                        (params["ws"] as? Number)?.toDouble() ?: 0.15,
                        (params["wph"] as? Number)?.toDouble() ?: 0.0
                    )
                )
            }
            if (feature != null) {
                portalFeatures.add(feature)
            }
        }
        // This checks every visible portal, including when portal rendering is off.
        if (settingsStore.visibleItems.any { it.test }) {
            portalImages.add("testbadge")
        }
        if (keyLevels.isNotEmpty()) {
            portalImages.add("keybadge")
        }
        // Images are added before the source that refers to them is submitted.
        addImages(portalImages)
        hasActivePortals = protectionActive
        submitSourceData("portals", portalFeatures)
        // Stored before setMarks and refresh2, so later reads see these markers.
        lastValue = markers
        renderer.setMarks(markers, darkMode)
        refresh2()
        val wavePortals = ArrayList<JSONObject>()
        // The waves source is the subset of portal features flagged with wv.
        for (portal in portalFeatures) {
            val props = portal.optJSONObject("properties")
            if (props != null && props.optBoolean("wv")) wavePortals.add(portal)
        }
        submitSourceData("waves", wavePortals)
        globRenderer.waveItems = waves
        globRenderer.stale = true
        // Per-wave states from the previous list are discarded together with it.
        globRenderer.waveStates.clear()

        updatePortals()
    }


    lateinit var locationTracker: LocationTracker
    lateinit var currentLod: s0.X_2
    lateinit var styleKey: s0.c0_2
    lateinit var cameraTracker: MapCameraTracker
    val updateInterval: Long
    val markCapacity: Int
    val baseLatitude: Double
    lateinit var pendingJob: MapJob
    lateinit var refreshJob: MapJob
    lateinit var timer: MapTimer

    var lastZoom = 0.0
    var lod: Double? = null
    var busy = false
    var playerPosition: GeoPoint? = null
    var badgeVisible = false
    var currentKind: SourceType? = null
    var styleJsonOverride: JSONObject? = null
    var styleReady = false
    var cameraIdle = false
    var followMode: Boolean? = null
    var followingPlayer = false
    var mapLibre: MapLibreMap? = null
    var active = false
    var lastUpdateTime = 0L
    var cachedLatitude: Double? = null
    var detached = false
    var snapshot: FrameSnapshot? = null
    var session: MapSession? = null
    var pendingRefresh = false
    var cameraVelocity: Double? = null
    var attached = false
    var interacting = false
    var styleVersion = 0
    var lastSelected: Int? = null
    var visibleBounds: LatLngBounds? = null
    var markInk: HashMap<Any?, Any?>? = null
    var primaryItems: Any? = null
    var secondaryItems: Any? = null
    var markList: Any? = null
    var lastAccuracy = 0.0
    val featureLayers = HashMap<Any?, Any?>()
    val layerStates = HashMap<Any?, Any?>()
    var baseScale = 0.0
    var currentStyleKind: SourceType? = null
    val fxValues = HashMap<Any?, Any?>()
    val windowLocation = IntArray(2)
    var lastTouchPoint: PointF? = null

    fun applyStyle(baseStyle: JSONObject?, includeBase: Boolean, enableIndoors: Boolean) {
        val map = mapLibre ?: return
        val kind = when {
            baseStyle != null -> SourceType.VECTOR
            enableIndoors -> SourceType.EMPTY
            else -> SourceType.RASTER
        }
        // A non-vector kind that is already applied is not reloaded unless includeBase forces it.
        // A vector style is always applied because its JSON may differ.
        if (!includeBase && kind != SourceType.VECTOR && currentKind == kind) return
        if (baseStyle != null) styleJsonOverride = baseStyle
        val dark = ThemeState.isDark
        darkMode = dark
        Theme.isLightTheme = dark
        val styleJson = MapStyle.readCachedStyleJson()?.let { bundled ->
            var cached = bundled
            val layers = MapStyle.getLayers(cached)
            val baseSources = cached.optJSONObject("sources") ?: JSONObject()

            if (baseStyle != null) {
                // The caller's style is copied through its JSON text, so edits below never touch
                // the passed-in object.
                cached = JSONObject(baseStyle.toString())
                val nextSources = cached.optJSONObject("sources") ?: JSONObject()

                // Bundled sources are carried over except "base". On a key clash, the new style's
                // source wins.
                baseSources.keys().forEach { key ->
                    if (key != "base" && !nextSources.has(key)) {
                        nextSources.put(key, baseSources.get(key))
                    }
                }
                cached.put("sources", nextSources)

                val merged = JSONArray()

                // Merged order is the new style's layers first, then the bundled layers not tagged
                // as raster base. The bundled overlays therefore draw above the new style.
                MapStyle.getLayers(cached).forEach { merged.put(it) }
                layers.forEach { layer ->
                    val isBaseLayer = layer.optJSONObject("metadata")?.optString("degress:base") == "raster"
                    if (!isBaseLayer) merged.put(layer)
                }
                cached.put("layers", merged)
                MapNetworkConfig.lastRequestKey = null
            } else {

                // With no base map, the "base" source and every layer that reads it are removed.
                if (kind == SourceType.EMPTY) {
                    val filteredSources = cached.optJSONObject("sources")
                    filteredSources?.remove("base")
                    val removedBase = JSONArray()
                    layers.forEach { layer ->
                        if (layer.optString("source") != "base") removedBase.put(layer)
                    }
                    cached.put("layers", removedBase)
                    MapNetworkConfig.lastRequestKey = null
                } else {
                    val bs = baseSources.optJSONObject("base")
                    if (bs != null) {
                        bs.put("tiles", JSONArray(listOf(MapStyle.resolveRasterUrl())))
                        bs.put("tileSize", 256)
                    }

                    // The request key is the lowercased raster host. It is null for vector and
                    // empty styles.
                    MapNetworkConfig.lastRequestKey = MapStyle.extractHost(MapStyle.resolveRasterUrl())?.lowercase()
                }
            }
            val mergedSources = cached.optJSONObject("sources")
            if (mergedSources != null) {
                val mergedLayers = cached.optJSONArray("layers")
                if (mergedLayers != null) {
                    // The wave layers are retargeted to "waves" below. An empty geojson source is
                    // added so they always have a source to load.
                    if (!mergedSources.has("waves")) {
                        mergedSources.put("waves",
                            AppLog.jsonOf("type", "geojson").put("data",
                                AppLog.jsonOf("type", "FeatureCollection").put("features", JSONArray())))
                    }
                    val fixedLayers = JSONArray()
                    val badgeFixes = HashMap<String, Any>()
                    for (i in 0 until mergedLayers.length()) {
                        val layer = mergedLayers.optJSONObject(i) ?: continue
                        val id = layer.optString("id")
                        if (id in MapStyle.portalLayerIds) layer.optJSONObject("paint")?.let { paint ->
                            if (paint.has("icon-opacity")) paint.put("icon-opacity", 1)
                        }
                        // The icon-opacity is recorded after any forced value above, defaulting to
                        // 1. It is published through MapStyle.lock.
                        if (id in MapStyle.portalBaseLayerIds) {
                            badgeFixes[id] = layer.optJSONObject("paint")?.opt("icon-opacity") ?: 1
                        }
                        if (id.startsWith("portals-wave-")) {
                            layer.put("source", "waves")
                        } else if (id == "portals-crystal-3d") {
                            val layout = layer.optJSONObject("layout") ?: JSONObject().also { layer.put("layout", it) }

                            layout.put("icon-size", 1)
                            layout.put("icon-offset", JSONArray(listOf(0, -46)))
                        }
                        fixedLayers.put(layer)
                        // The beam layer is split in two. The copy, "portals-beam-a", shows only
                        // features whose "a" is true, at full icon opacity. The original keeps
                        // every other feature. The copy is made from the layer's JSON text before
                        // the original's filter is replaced, so it starts with the same paint and
                        // layout. It is inserted right after the original.
                        if (id == "portals-beam") {

                            val beamA = JSONObject(layer.toString()).apply {
                                put("id", "portals-beam-a")
                                put("filter", JSONArray(listOf("==",
                                    JSONArray(listOf("get", "a")), true)))

                                val paint = optJSONObject("paint") ?: JSONObject().also { put("paint", it) }
                                paint.put("icon-opacity", 1)
                            }
                            layer.put("filter", JSONArray(listOf("!=",
                                JSONArray(listOf("get", "a")), true)))
                            fixedLayers.put(beamA)
                        }
                    }
                    cached.put("layers", fixedLayers)
                    MapStyle.lock = badgeFixes
                }
            }
            // Dark overrides are merged key by key into each matching layer's paint. An override
            // replaces an existing paint key.
            if (dark) {
                MapStyle.darkPaintOverrides.value?.let { overrides ->
                    val ls = cached.optJSONArray("layers")
                    if (ls != null) {
                        for (i in 0 until ls.length()) {
                            val lo = ls.optJSONObject(i) ?: continue
                            val ov = overrides.optJSONObject(lo.optString("id")) ?: continue
                            val paint = lo.optJSONObject("paint") ?: JSONObject().also { lo.put("paint", it) }
                            ov.keys().forEach { k -> paint.put(k, ov.get(k)) }
                        }
                    }
                }
            }
            cached.toString()
        } ?: run {
            settings.log("map: bundled style missing")
            "{\"version\":8,\"sources\":{},\"layers\":[{\"id\":\"bg\",\"type\":\"background\",\"paint\":{\"background-color\":\"#050a12\"}}]}"
        }
        // Request counters are reset under the shared lock before the new style starts loading
        // tiles.
        synchronized(MapNetworkConfig.stateLock) {
            MapNetworkConfig.pendingCount = 0
            MapNetworkConfig.lastRequestTime = 0L
        }
        currentStyleKind = kind
        currentKind = kind
        // External blur is on for vector and empty styles and off for raster.
        settings.externalBlurEnabled.value = (kind != SourceType.RASTER)
        // Style stays null until the load callback, so style lookups such as setLayerVisible do
        // nothing meanwhile.
        this.style = null
        map.setStyle(Style.Builder().fromJson(styleJson)) { loaded ->
            onStyleLoaded(map, loaded)
        }
    }

    fun syncRenderer() {
        // The snapshot is dropped so validSnapshot cannot return a frame from before this update.
        snapshot = null
        val renderer = this.renderer
        if (renderer.isLayerActive()) {
            renderer.updateMarks(markList as List<*>?, darkMode)
            renderer.updateItems(primaryItems as List<*>?, secondaryItems as List<*>?, animation.activeIds)
            renderer.updateHighlights(animation.inkById, L0.s_2.x(Theme.currentPalette().accent))
            updateAnimatorState()
            pushFrame()
        }
        // The render loop runs only while the surface draws. Otherwise the controller is marked
        // inactive.
        if (renderer.isSurfaceDrawing()) {
            startRenderLoop()
        } else {
            setActive(false)
        }
        renderFrame()
    }

    fun pushFrame() {
        val renderer = this.renderer
        if (!renderer.isLayerActive()) return
        val running = !paused && !detached && !destroyed
        val batterySaver = settings.isBatterySaver()
        val animator = renderer.animator
        if (animator != null) {
            animator.saver = batterySaver
            // The running flag is written only when it changes.
            if (animator.running != running) {
                animator.running = running
            }
        }
        val location = windowLocation
        mapView.getLocationInWindow(location)
        val frameScale = animation.frameScale
        val visible = !paused && !detached && !destroyed
        val labelsEnabled = settings.currentStats().showYouLabel
        val screenY = location[1]
        val screenX = location[0]
        val p = playerPosition
        if (renderer.isLayerActive()) {
            val densityPx = renderer.density
            val cam = renderer.matrixBuffer
            cam[0] = densityPx
            val crystalHeight = AppPrefs.get().getFloat("map_crystal_h_m", 30.0f).toDouble()
            // A non-finite preference falls back to 30. Other values are clamped to 0..300.
            val fov = if (crystalHeight.isFinite()) crystalHeight.coerceIn(0.0, 300.0) else 30.0
            cam[1] = fov.toFloat()
            cam[2] = 8f
            cam[3] = 25f
            cam[4] = 0.55f
            cam[5] = 1.6f
            cam[6] = 0f
            cam[7] = 16.2f
            cam[8] = 15.6f
            cam[9] = 0.55f
            cam[10] = 1.8f
            cam[11] = frameScale
            cam[12] = if (visible) 1f else 0f
            cam[13] = 0f
            cam[14] = if (labelsEnabled) 1f else 0f
            cam[15] = 0f
            cam[16] = 0f
            cam[17] = 0f
            cam[18] = 0f
            cam[19] = 0f
            cam[20] = 0f
            cam[21] = 5000f
            cam[22] = 60f
            cam[23] = 0.30f
            cam[24] = 0.20f
            cam[25] = 1.0f
            cam[26] = 20f
            cam[27] = 8f
            cam[28] = 1.0f
            cam[29] = animation.fxAlpha
            cam[30] = 0.22f
            cam[31] = 0.75f
            cam[32] = 1.5f
            cam[33] = 0.70f
            cam[34] = 4f
            cam[35] = 9f
            cam[36] = 4f
            cam[37] = 1.5f
            cam[38] = 0.14f
            cam[39] = 0.45f
            cam[40] = 10f
            cam[41] = 90f
            cam[42] = 2.6f
            cam[43] = 0.70f
            cam[44] = 36f
            cam[45] = 48f
            cam[46] = 1.0f
            cam[47] = 0.5f
            cam[48] = 0.54545456f
            cam[49] = 0.5f
            cam[50] = 2000f
            cam[51] = 4000f
            cam[52] = if (animation.isPaused) 1f else 0f
            cam[53] = 16f
            cam[54] = 40f
            cam[55] = 0.22f
            cam[56] = 0.38f
            cam[57] = 0.75f
            cam[58] = 0.5f
            cam[59] = 0f

            val worked = renderer.workIndices
            worked.clear()
            val decor = renderer.decorIndices
            decor.clear()
            // Expired instances are pruned first. Only those whose end time is still ahead are
            // listed, split into work and decor.
            val active0 = SystemClock.uptimeMillis() / 1000.0
            animation.pruneExpired(active0)
            val instances = animation.instances
            for (inst in instances.values) {
                if (active0 < inst.endTime) {
                    (if (inst.kind.isWork) worked else decor).add(inst.id)
                }
            }

            // Layout: selected id, work count, work ids, decor count, decor ids.
            val data = IntArray(3 + worked.size + decor.size) { i ->
                when (i) {
                    0 -> animation.selectedId ?: 0
                    1 -> worked.size
                    2 + worked.size -> decor.size
                    else -> {
                        if (i < 2 + worked.size) {

                            val j = i - 2
                            worked[j]
                        } else {

                            val j2 = i - 3 - worked.size
                            decor[j2]
                        }
                    }
                }
            }
            // Without a player position, NaN is passed for both coordinates.
            val myLat = p?.lat ?: Double.NaN
            val myLon = p?.lon ?: Double.NaN

            // Per instance: kind, id, team code, point count / start time, size, up to three points.
            val ints = renderer.instanceInts
            ints.clear()
            val values = renderer.instanceValues
            values.clear()
            animation.pruneExpired(SystemClock.uptimeMillis() / 1000.0)
            for (inst in instances.values) {
                val kind = inst.kind
                ints.add(kind.ordinal)
                ints.add(inst.id)
                val team = inst.team
                // Team codes: "res" is 1, "enl" is 2, anything else is 0.
                ints.add(if (team == "res") 1 else if (team == "enl") 2 else 0)
                val points = inst.points
                ints.add(points.size)
                values.add(inst.startTime)
                values.add(kind.size)
                for (k in 0 until 3) {
                    val point = points.getOrNull(k)
                    values.add(point?.lat ?: 0.0)
                    values.add(point?.lon ?: 0.0)
                }
            }
            val clock = SystemClock.uptimeMillis() / 1000.0
            // A native failure disables the layer instead of throwing.
            val ok = runCatching {
                MarkNative.setFrame(renderer.sceneHandle, cam, data, myLat, myLon, clock, ints.toIntArray(), values.toDoubleArray())
            }
            if (ok.isFailure) renderer.disableLayer("frame")
        }
        // This runs even when the layer is inactive, because pushMapLook does its own checks.
        pushMapLook()
    }

    fun setLayerVisible(layerId: String, visible: Boolean) {
        val style = style ?: return
        val layer = style.getLayer(layerId) ?: return
        // Visibility is set only when it differs from the current value.
        if (isLayerVisible(layer) != visible) {
            layer.setProperties(PropertyFactory.visibility(if (visible) "visible" else "none"))
        }
    }

    fun pushMapLook() {
        if (!renderer.isSurfaceDrawing() || !active) return
        val map = mapLibre ?: return
        // With no cached value, this is derived from the camera latitude, or 55.75 when there is
        // no target. It is rounded to the nearest 0.05, so 14.37 becomes 14.35.
        val t = cachedLatitude ?: run {
            val cg = Math.cos((map.cameraPosition.target?.latitude ?: 55.75) * 3.141592653589793 / 180)

            Math.round(zoomForResolution(cg) * 20) / 20.0
        }
        val ls = baseScale
        val lf = if (busy) 1.0 else 0.0
        val cl = elapsedSeconds() - SystemClock.uptimeMillis() / 1000.0
        // 0x200 | 0x34ff gives 0x36ff while busy, and 0x900 | 0x34ff gives 0x3dff otherwise.
        val flags = ((if (busy) 512 else 2304) or 0x34ff).toDouble()
        val textures = renderer.textures
        val keyBadge = textures.indexFor("keybadge").toDouble()
        val testBadge = textures.indexFor("testbadge")
        val m = doubleArrayOf(t, ls, lf, cl, baseLatitude, flags, keyBadge, testBadge.toDouble())
        if (!renderer.isLayerActive()) return
        val cached = renderer.cachedMatrix
        // The native call is skipped when all eight values match the last accepted push. Slot 3
        // subtracts two separate clock reads, so it drifts slightly between calls. That slot is
        // compared with a 0.002 s tolerance instead of exact equality.
        if (cached != null && cached.size == 8) {
            var same = true
            for (i in 0..7) {
                if (!(if (i == 3) abs(cached[i] - m[i]) < 0.002 else cached[i] == m[i])) {
                    same = false
                    break
                }
            }
            if (same) return
        }
        val ok = runCatching { MarkNative.setMapLook(renderer.sceneHandle, m) }
        if (ok.isFailure) {
            renderer.disableLayer("look")
        } else {
            // The cache is updated only after a successful push.
            renderer.cachedMatrix = m
        }
    }

    fun setStyleKey(next: String) {
        if (styleKey.value != next) styleKey.value = next
    }

    fun renderFrame() {
        if (renderer.isLayerActive() && !paused && !destroyed) {
            // The frame data is pushed before drawing. Paused or destroyed states stop the loop
            // because no further redraw is scheduled.
            pushFrame()
            renderer.drawFrame()
            scheduleRedraw()
        }
    }

    fun validSnapshot(): FrameSnapshot? {
        val current = snapshot
        if (current != null && renderer.isSurfaceDrawing()) {
            val image = current.image
            // A snapshot is used only if it matches the current view size. After a resize it is
            // ignored.
            if (image.width == mapView.width && image.height == mapView.height) {
                return current
            }
        }
        return null
    }

    // Seconds since this controller was created, on the monotonic clock.
    fun elapsedSeconds(): Double = (System.nanoTime() - startNanos) / 1_000_000_000.0

    // Sets the properties on the style's layer, when both exist.
    fun setLayerProperties(layerId: String, vararg values: org.maplibre.android.style.layers.PropertyValue<*>) {
        val layer = style?.getLayer(layerId) ?: return
        layer.setProperties(*values)
    }

    // Publishes the features as the GeoJSON of the source, when it exists.
    fun submitSourceData(sourceId: String, list: ArrayList<*>) {
        val source = style?.getSourceAs<org.maplibre.android.style.sources.GeoJsonSource>(sourceId) ?: return
        source.setGeoJson(MapController.featureCollection(ArrayList(list.filterIsInstance<JSONObject>())))
    }

    // Whether the point lies inside the visible bounds last seen; false while none are known.
    fun isInBounds(point: LatLon): Boolean {
        val bounds = visibleBounds ?: return false
        return isInBounds(point.lat, point.lon) && bounds.contains(LatLng(point.lat, point.lon))
    }

    // State read and written by the rotation-fling and animation frame callbacks.
    var frameRequested = false
    var flingStartTime = 0L
    var rotationTarget = 0.0
    val rotationFrameCallback = FlingFrameCallback(this)
    var frameCallbackActive = false
    val frameCallback = AnimationFrameCallback(this)
    var hasInitialBearing = false
    var animationProgress = 0.0
    var tiltDuration = 0.6
    var cameraEase: CameraEase? = null
    var cameraMode = CameraMode.FREE
    var lastPoint: LatLon? = null
    var pendingEvent: Pair<Double, Double>? = null
    var cameraZoom = 0.45
    // Turn the camera back to north on the next frames.
    var enabled = false
    var recoverUntil = 0.0
    var lastScale2 = 0.0
    var layersAdded = false
    val pendingFades = HashMap<String, Pair<JSONObject, Double>>()
    val pileArrivals = HashMap<String, Double>()
    val pileRemovals = HashMap<String, Pair<JSONObject, Double>>()
    val pulses = HashMap<String, JSONObject>()
    val activeEffects = HashMap<String, ActiveEffect>()
    var lowPowerMode = false
    var portalsPulsing = false
    var overlayOpacity = 1.0
    var appliedOverlayOpacity: Double? = null
    var markerScale = 1.0
    var zoomCuesEnabled = true
    var zoomInCueLevel = 17.5
    var zoomOutCueLevel = 13.0
    var ambientEffectsEnabled = true
    var ambientActive = false
    val ambientAnimator: MapEffectsController get() = globRenderer

    fun getCameraMode(): CameraMode = cameraMode

    // A camera recovery (after a lost surface or a jump) is still running.
    fun isRecovering(): Boolean = elapsedSeconds() < recoverUntil

    // Remembers where the tracked point is, for the player marker drawn by the renderer.
    fun updateAnimatorState(point: LatLon) {
        playerPosition = point
    }

    // Drops fades, arrivals and removals that have finished.
    fun pruneExpiredFades() {
        val now = elapsedSeconds()
        pendingFades.entries.removeAll { it.value.second <= now }
        pileRemovals.entries.removeAll { it.value.second <= now }
        pileArrivals.entries.removeAll { now - it.value >= 1.0 }
    }

    fun setSourceFeatures(sourceId: String, features: List<JSONObject>) {
        submitSourceData(sourceId, ArrayList(features))
    }

    // Republishes the pulse, fade and pile sources from the current state.
    fun refreshOverlaySources() {
        setSourceFeatures("pulses", pulses.values.toList())
        setSourceFeatures("fx", activeEffects.values.map { it.feature })
        setSourceFeatures("fades", pendingFades.values.map { it.first })
    }

    // A circle radius in dp scaled by the marker scale.
    fun scaledRadius(radius: Double): Float = (radius * markerScale).toFloat()

    // Restyles the lamp and glob layers that animate with the overlay opacity.
    fun updateAnimatedLayers(force: Boolean) {
        if (force) appliedOverlayOpacity = null
        setLayerProperties("lamps-flat", PropertyFactory.iconOpacity(overlayOpacity.toFloat()))
    }

    fun applyGlobExpression(scale: JSONArray) {
        setLayerProperties("globs", PropertyFactory.iconSize(toExpression(jsonArray("*", scale, markerScale))))
    }

    // Posts the animation frame callback after delayMs, unless one is already posted.
    fun scheduleFrame(delayMs: Long) {
        if (frameCallbackActive || destroyed) return
        frameCallbackActive = true
        Choreographer.getInstance().postFrameCallbackDelayed(frameCallback, max(0L, delayMs))
    }

    // Key of the portal features last published; an equal key skips the rebuild.
    var portalsKey: PortalsKey? = null

    // Values of the body properties declared above without an initializer.
    init {
        mainHandler = Handler(android.os.Looper.getMainLooper())
        density = android.content.res.Resources.getSystem().displayMetrics.density
        cacheMap = HashMap()
        fxSet = HashSet()
        startNanos = System.nanoTime()
        batchSize = 64
        featureLookup = ConcurrentHashMap()
        sizes = IntArray(2)
        fieldsOnIds = ArrayList()
        pendingProperties = HashMap()
        pendingLayerIds = HashSet()
        rotationSamples = ArrayDeque()
        updateInterval = 5000L
        markCapacity = 800
        baseLatitude = 16.0
    }

    companion object {
        fun jsonArrayOf(vararg values: Any?): JSONArray = MapController.jsonArrayOf(*values)

        fun rawExpression(array: JSONArray) = MapController.rawExpression(array)

        fun normalizeFaction(faction: String?): String? = MapController.normalizeFaction(faction)

        // The colour of a faction's marks ("res", "enl", anything else neutral).
        fun hashKey(faction: String?): Int = MapController.teamColor(normalizeFaction(faction))

        // A finite latitude in -90..90 and longitude in -180..180.
        fun isValidCoordinate(lat: Double, lon: Double): Boolean = MapController.isValidLatLng(lat, lon)

        // A valid coordinate the Web Mercator map can show (|lat| up to 85.0511°).
        fun isInBounds(lat: Double, lon: Double): Boolean =
            isValidCoordinate(lat, lon) && abs(lat) <= 85.0511287798066
    }
}
