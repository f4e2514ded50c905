package app.ui2

import android.graphics.PointF
import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONObject
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.layers.PropertyFactory
import p2.AppLog
import ru.lanbeto.app.MarkNative

class MapOverlayController(
    val settings: GameViewModel,
    val mapView: MapView,
    val renderer: MarkLayer,
    val animation: ViewPulseController,
    val locationTracker: LocationTracker,
    val animationHost: MapParticleView,
    val currentLod: s0.X_2,
    val styleKey: s0.c0_2,
    val cameraTracker: MapCameraTracker,
    val executor: ExecutorService,
    val updateInterval: Long,
    val markCapacity: Int,
    val baseLatitude: Double,
    val pendingJob: MapJob,
    val refreshJob: MapJob,
    val timer: MapTimer,
) {

    var fitAll = false
    var lastZoom = 0.0
    var lod: Double? = null
    var busy = false
    var playerPosition: GeoPoint? = null
    var dirty = false
    var badgeVisible = false
    var currentKind: SourceType? = null
    var styleJsonOverride: JSONObject? = null
    var darkMode = false
    var styleReady = false
    var cameraIdle = false
    var followMode: Boolean? = null
    var followingPlayer = false
    var mapLibre: MapLibreMap? = null
    var style: Style? = null
    var active = false
    var lastUpdateTime = 0L
    var cachedLatitude: Double? = null
    var destroyed = false
    var paused = false
    var detached = false
    var snapshot: FrameSnapshot? = null
    var released = false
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
    val featureLookup = ConcurrentHashMap<Any, Any>()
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
        ThemeHelper.isLightTheme = dark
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
            renderer.updateHighlights(animation.inkById, L0.s_2.x(ThemeHelper.currentPalette().accent))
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
}
