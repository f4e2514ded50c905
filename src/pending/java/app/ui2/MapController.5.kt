package app.ui2

import android.graphics.PointF
import android.graphics.RectF
import android.location.Location
import android.os.Handler
import android.os.SystemClock
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.tasks.OrbitHintTask
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import kotlin.math.max
import kotlin.math.min
import org.json.JSONObject
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView

// This file shows part of the class MapController. This part holds the camera,
// location-following and layer-data code: it places the camera on the player,
// smooths the reported position, works out the visible bounds and map scale,
// and parses map feature data into layer tables.
// Fields without an initializer here are assigned in the class's initializer,
// which lives in another part of the class.
// Members used here and declared in other parts of the class:
//   fun isValidCoordinate(d2: Double, d3: Double): Boolean
//   fun notifyUpdate(controller: MapController, obj: JSONObject?, i: Int)
//   fun scheduleFrame()
//   fun resetRotation()
//   fun updateAnimatorState()
//   fun stopAnimations()
//   fun cancelRotationFrames()
//   fun computeVisibleBounds(map: MapLibreMap): MapViewport?
//   fun refreshLayers()
//   fun applyGestureLock(map: MapLibreMap)
//   fun updatePlayerLayer(point: GeoPoint?)
//   fun syncLayerVisibility()
//   fun setSourceGeoJson(s1: String, s2: String)
//   fun clearGestureLock(map: MapLibreMap)
//   fun setStyleKey(s1: String?)
//   fun refreshIfReady()
class MapController(
    val mapView: MapView,
    val overlayRect: MutableState<RectF?>,
    val settings: GameViewModel
) {
    var cacheMap: HashMap<Any?, Any?>? = null
    var lastZoom: Double = 0.0
    var fieldStates: HashMap<Any?, Any?>? = null
    var smoothedPosition: GeoPoint? = null
    var lastSmoothTime: Double = 0.0
    var ready: Boolean = false
    var overlayState: OverlayState? = null
    var targetTilt: Double? = null
    var tilted: Boolean = false
    var layersSet: Boolean = false
    var cameraLocked: Boolean = false
    var currentKind: SourceType? = null
    var layerFilter: JSONObject? = null
    var styleKey: String? = null
    var hadPiles: Boolean = false
    var visible: Boolean = false
    var styleReady: Boolean = false
    var updPending: Boolean = false
    var pilesShown: Boolean = false
    var frameCount: Int = 0
    var map: MapLibreMap? = null
    var active: Boolean = false
    var frameStartNanos: Long = 0L
    var animating4: Boolean = false
    var lastUpdateTime2: Long = 0L
    var destroyed: Boolean = false
    var anchor: PointF? = null
    var paused: Boolean = false
    var detached: Boolean = false
    var fitAll: Boolean = false
    var smoothingMode: Boolean = false
    var followPending: Boolean = false
    var cameraCallback: x4.g_2? = null
    var lastBounds: LatLngBounds? = null
    var lastPiles: Any? = null
    val handler: Handler
    val density: Float
    val renderer: MarkLayer
    val clock: LocationTracker
    var pendingPayload: Any? = null
    val featureProps: HashMap<Any?, Any?>
    val layerSnapshots: HashMap<Any?, Any?>
    val loadedLayers: HashSet<Any?>
    val listeners: List<Any?>
    val fieldIds: HashSet<Any?>
    val appliedGeoJson: HashMap<String, String>
    val deferrableLayers: HashSet<String>
    val deferredValues: HashMap<String, String>
    val activeSet: HashSet<Any?>
    val animator: x4.k_2
    var lastPulsePopupCheck: Long = 0L
    val frameAction: MapGestureTask
    val sourceCache: HashMap<Any?, Any?>
    val startNanos: Long
    val frameCallback2: MapFrameCallback
    val cameraController: PulseOverlayView
    val gestureFix: GestureFix
    val particle: MapParticleView
    val frameCallback: Runnable
    val updRun: MapGestureTask
    val sizes: IntArray
    val lowerLimit: Double
    val upperLimit: Double
    val updateTask: MapGestureTask
    val zoomFraction: MutableFloatState

    fun updateRenderMode() {
        if (!MapStyle.isCustomStyleSource()) {
            if (currentKind != SourceType.VECTOR) {
                // With a non-custom style source, 2 is sent unless the source is already vector.
                notifyUpdate(this, null, 2)
            }
        } else if (currentKind != SourceType.VECTOR || !MapStyle.loading || MapStyle.retryCount >= 2) {
            handler.removeCallbacks(frameAction)
            notifyUpdate(this, null, 6)
        }
    }

    fun updateLayoutBounds(map: MapLibreMap) {
        val view = mapView
        val w = view.width.toFloat()
        val h = view.height.toFloat()
        // Top inset of the status bar, 0 when the view has no window insets yet.
        val top = ViewCompat.getRootWindowInsets(view)?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
        val contentTop = top.toFloat() + 120.0f * density
        val contentBottom = h - 270.0f * density
        // A 44 dp strip along the right edge, from 120 dp below the status bar to 270 dp above the
        // bottom; e.g. density 2, height 1600, inset 50 gives 290..1060 px. Null when the view has
        // no width or the strip is under 40 dp tall.
        val bounds = if (w > 0.0f && contentBottom - contentTop > 40 * density) {
            RectF(
                w - 44.0f * density,
                contentTop,
                w,
                contentBottom
            )
        } else {
            null
        }
        // Writes only on change so an equal rect does not notify observers.
        if (bounds != overlayRect.value) {
            overlayRect.value = bounds
        }
        val minZ = map.minZoomLevel
        val maxZ = map.maxZoomLevel
        // Maps the zoom onto 0..1 between the map's zoom limits, e.g. min 0, max 22, zoom 16.6
        // gives about 0.755; equal or inverted limits give 0 instead of dividing by zero.
        val fraction = if (maxZ <= minZ) 0.0f else ((map.cameraPosition.zoom - minZ) / (maxZ - minZ)).toFloat().coerceIn(0.0f, 1.0f)
        // Ignores changes under 0.001 to avoid state writes on tiny camera moves.
        if (kotlin.math.abs(fraction - zoomFraction.floatValue) > 0.001f) {
            zoomFraction.floatValue = fraction
        }
    }

    fun elapsedSeconds(): Double {
        // Monotonic seconds since startNanos, not affected by wall-clock changes.
        return (System.nanoTime() - startNanos) / 1_000_000_000.0
    }

    fun updateTiltState(map: MapLibreMap) {
        val shouldTilt = settings.stats.perspectiveMode && map.cameraPosition.tilt > 8.0
        // Nothing is rebuilt unless the tilt state flips; tilt counts only above 8 degrees with
        // perspective mode on.
        if (shouldTilt == tilted) return
        tilted = shouldTilt
        // Cleared so the layers are set again for the new tilt state.
        layersSet = false
        syncLayerVisibility()
        refreshIfReady()
        refreshLayers()
    }

    fun onLocationChanged(loc: Location) {
        val map = map ?: return
        if (!loc.hasAccuracy()) return
        if (!isValidCoordinate(loc.latitude, loc.longitude)) return
        val accuracy = loc.accuracy.toDouble()
        synchronized(PerfStats.lock) {
            PerfStats.lastAccuracy = accuracy
            val now = System.currentTimeMillis()
            PerfStats.timestamps.addLast(now)
            // Keeps only fix times from the last 10 s.
            while (PerfStats.timestamps.isNotEmpty() && now - PerfStats.timestamps.first() > 10_000L) PerfStats.timestamps.removeFirst()
        }
        val now = elapsedSeconds()
        // Age of the fix in seconds, clamped so it is never negative.
        val ageSeconds = kotlin.math.max(0.0, (SystemClock.elapsedRealtimeNanos() - loc.elapsedRealtimeNanos) / 1_000_000_000.0)
        val speed = if (loc.hasSpeed()) loc.speed.toDouble() else -1.0
        val lat = loc.latitude
        val lon = loc.longitude
        val point = GeoPoint(lat, lon)
        // The first accepted fix centres the camera at zoom 16.6 within the map's zoom limits,
        // north up, and disables tilt gestures.
        if (!ready) {
            ready = true
            settings.markFirstRun("camera_on_player", "")
            targetTilt = if (this.settings.isReady4()) 50.0 else 0.0
            map.uiSettings.setTiltGesturesEnabled(false)
            map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.Builder()
                .target(LatLng(lat, lon))
                .zoom(kotlin.math.max(map.minZoomLevel, kotlin.math.min(map.maxZoomLevel, 16.6)))
                .bearing(0.0)
                .tilt(if (this.settings.isReady4()) 50.0 else 0.0)
                .build()))
            clock.accept(point, speed, accuracy, ageSeconds, now)
            updatePlayerLayer(null)
            if (!fitAll) {
                fitAll = true
                val n = AppContext.getPrefs().getInt("orbit_hint_n", 0)
                // The hint is posted after 1.5 s while the stored count is below 3, at most once
                // per controller because fitAll stays set.
                if (n < 3) handler.postDelayed(OrbitHintTask(n, 4, this), 1500L)
            }
        } else if (detached) {
            clock.accept(point, speed, accuracy, ageSeconds, now)
        } else if (clock.accept(point, speed, accuracy, ageSeconds, now)) {
            resetRotation()
        } else {
            updatePlayerLayer(null)
        }
    }

    fun onPause() {
        if (destroyed) return
        mapView.onPause()
        paused = true
        updateAnimatorState()
        handler.removeCallbacks(updateTask)
        // Cleared because the posted update task was just removed and will not run.
        updPending = false
        val pulseHost = cameraController
        if (pulseHost.pulses.isNotEmpty()) {
            pulseHost.pulses.clear()
            pulseHost.onChanged?.invoke()
        }
        this.settings.alertHistory.clear()
        cancelRotationFrames()
        handler.removeCallbacks(frameCallback)
        stopAnimations()
        anchor = null
        frameCount = 0
        animating4 = false
        // The gesture lock is cleared, then put back if a camera callback is still set.
        map?.let { clearGestureLock(it); if (cameraCallback != null) applyGestureLock(it) }
        setStyleKey(null)
        gestureFix.clear()
        particle.reset()
        val tracker = clock
        val last = tracker.last
        // The latest fix survives as lastKnown; all other tracker state is cleared so sampling
        // restarts after resume.
        tracker.lastKnown = last ?: tracker.lastKnown
        tracker.previous = null
        tracker.last = null
        tracker.predicted = null
        tracker.moving = false
        tracker.pendingFix = null
        tracker.hasPendingFix = false
        tracker.sampleCount = 0
    }

    fun getVisibleBounds(map: MapLibreMap): DoubleArray? {
        val visible = runCatching { map.projection.visibleRegion.latLngBounds }.getOrNull()
        if (visible != null) {
            var south = min(visible.latitudeSouth, visible.latitudeNorth)
            var north = max(visible.latitudeSouth, visible.latitudeNorth)
            var west = visible.longitudeWest
            var east = visible.longitudeEast
            val gl = computeVisibleBounds(map)
            // Intersects the projection's bounds with the computed viewport; if that leaves an
            // empty box, the computed viewport is used alone.
            if (gl != null) {
                south = max(south, gl.south)
                north = min(north, gl.north)
                west = max(west, gl.west)
                east = min(east, gl.east)
                if (north <= south || east <= west) {
                    south = gl.south
                    north = gl.north
                    west = gl.west
                    east = gl.east
                }
            }
            // Order is south, west, north, east; null if the projection throws or any edge is not
            // finite.
            if (south.isFinite() && north.isFinite() && west.isFinite() && east.isFinite()) return doubleArrayOf(south, west, north, east)
        }
        return null
    }

    fun getSmoothedLocation(): GeoPoint? {
        val currentTime = elapsedSeconds()
        // No position without a fix, or once the tracker's anchor is more than 30 s old; the
        // negated comparison also rejects a NaN age.
        if (clock.last == null || !(currentTime - clock.anchorTime <= 30.0)) return null
        var extrapolated = clock.extrapolate(currentTime) ?: return null
        val previous = smoothedPosition
        // In this mode the previous smoothed point is returned unchanged and neither it nor the
        // smoothing time is updated.
        if (smoothingMode) return previous ?: extrapolated
        // Jumps of more than 150 m are taken at once, without smoothing.
        if (previous != null && !(MapUtils.distanceMeters(previous, extrapolated) > 150.0)) {
            // Exponential smoothing with a 6 s time constant: alpha = 1 - exp(-dt/6), so 1 s since
            // the last call moves about 15% of the way to the new point and 6 s about 63%.
            val alpha = 1.0 - kotlin.math.exp(-kotlin.math.max(0.0, currentTime - lastSmoothTime) / 6.0)
            extrapolated = GeoPoint(
                previous.lat + (extrapolated.lat - previous.lat) * alpha,
                previous.lon + (extrapolated.lon - previous.lon) * alpha
            )
        }
        smoothedPosition = extrapolated
        lastSmoothTime = currentTime
        return extrapolated
    }

    fun getMetersPerPixel(map: MapLibreMap): Double {
        val camera = map.cameraPosition
        // 60 m per pixel is used when the camera has no target; the height is passed in dp.
        val latitude = camera.target?.latitude ?: return 60.0
        return MapScale.metersPerPixel(mapView.height.toDouble() / density, latitude, camera.zoom)
    }

    fun setLayerData(layerId: String, geoJson: String, features: ArrayList<*>) {
        val ids = GlyphAtlas.layerIds
        // Parsing is skipped when this layer already holds the same GeoJSON; the source update
        // below still runs.
        if (ids.contains(layerId) && appliedGeoJson[layerId] != geoJson) {
            appliedGeoJson[layerId] = geoJson
            val atlas = renderer.atlas
            val idx = ids.indexOf(layerId)
            if (idx >= 0) {
                val feats = ArrayList<TableData?>()
                for (item in features) {
                    val feat = item as JSONObject
                    val props = feat.optJSONObject("properties")
                    var sp: TableData? = null
                    if (props != null) {
                        val geom = feat.optJSONObject("geometry")
                        val coords = geom?.optJSONArray("coordinates")
                        if (geom != null && coords != null) run parse@{
                            // Slots not set for a layer keep 0, except ints[1..3], which default
                            // to -1.
                            val nums = DoubleArray(10)
                            val strs = arrayOfNulls<String>(3)
                            val ints = IntArray(8)
                            ints[1] = -1
                            ints[2] = -1
                            ints[3] = -1
                            // GeoJSON coordinates are [lon, lat], so index 1 is read as latitude
                            // into nums[0].
                            if (geom.optString("type") == "Point") {
                                nums[0] = coords.optDouble(1)
                                nums[1] = coords.optDouble(0)
                            } else {
                                // Geometry types other than Point and LineString are dropped.
                                if (geom.optString("type") != "LineString") return@parse
                                val first = coords.optJSONArray(0) ?: return@parse
                                val last = coords.optJSONArray(coords.length() - 1) ?: return@parse
                                nums[0] = first.optDouble(1)
                                nums[1] = first.optDouble(0)
                                nums[2] = last.optDouble(1)
                                nums[3] = last.optDouble(0)
                            }
                            // optDouble yields NaN for a missing value, so features without a
                            // finite start point are dropped.
                            if (!nums[0].isFinite() || !nums[1].isFinite()) return@parse
                            val filterProp = props.optString("f", "neu")
                            ints[6] = MapUtils.parseIntOrNull(props.optString("c", "")) ?: -1
                            var col2: String? = null
                            if (props.has("c2") && !props.isNull("c2")) col2 = props.optString("c2")
                            // Falls back to the "c" value when "c2" is absent, null or not an
                            // integer.
                            ints[7] = MapUtils.parseIntOrNull(col2) ?: ints[6]
                            when (ids[idx]) {
                                "fx" -> {
                                    // Only Point features are kept for this layer.
                                    if (geom.optString("type") != "Point") return@parse
                                    ints[0] = if (props.optBoolean("r")) 1 else 0
                                    // -1 when the kind is not in the list.
                                    nums[4] = GlyphAtlas.fxKinds.indexOf(props.optString("k")).toDouble()
                                    nums[5] = GlyphAtlas.readDouble("t0", props)
                                    nums[6] = GlyphAtlas.readDouble("d", props)
                                }
                                "piles" -> {
                                    val tag = "pile-" + (if (props.optBoolean("m")) 1 else 0) + "-" + props.optString("n")
                                    strs[0] = tag
                                    // NaN marks a missing time.
                                    nums[4] = if (props.has("t0")) GlyphAtlas.readDouble("t0", props) else Double.NaN
                                    nums[5] = if (props.has("t1")) GlyphAtlas.readDouble("t1", props) else Double.NaN
                                }
                                "portals" -> {
                                    val b1 = if (props.optBoolean("a")) 1 else 0
                                    val hp = props.optString("hp")
                                    strs[0] = "pg-" + filterProp + "-" + hp + "-" + b1
                                    strs[1] = "pg3-" + filterProp + "-" + hp + "-" + b1
                                    strs[2] = "pc-" + filterProp + "-" + props.optInt("lvl") + "-" + b1
                                    val b2 = if (b1 == 1) 1 else 0
                                    // Bit flags: 1 for "a", 2 for the "neu" side, 4 for "k" above
                                    // 0, 8 for "t"; e.g. "a" true, side "neu", "k" 0, "t" false
                                    // gives 3.
                                    ints[4] = b2 or (if (filterProp == "neu") 2 else 0) or (if (props.optInt("k") > 0) 4 else 0) or (if (props.optBoolean("t")) 8 else 0)
                                    ints[5] = props.optInt("id")
                                }
                                "lamps" -> {
                                    // Lamp kinds other than these three are dropped.
                                    when (props.optString("k")) {
                                        "lamp" -> {
                                            ints[0] = 0
                                            strs[0] = "lf-" + filterProp + "-" + props.optInt("lvl") + "-" + props.optInt("fl")
                                            ints[5] = props.optInt("pid")
                                            nums[4] = GlyphAtlas.readDouble("s", props)
                                            nums[5] = GlyphAtlas.readDouble("ph", props)
                                            nums[6] = GlyphAtlas.readDouble("w", props)
                                            nums[7] = GlyphAtlas.readDouble("fd", props)
                                            nums[8] = GlyphAtlas.readDouble("fl", props)
                                        }
                                        "lampring" -> {
                                            ints[0] = 1
                                            strs[0] = "ld-" + filterProp + "-" + props.optInt("fl")
                                            ints[5] = props.optInt("pid")
                                            nums[5] = GlyphAtlas.readDouble("ph", props)
                                            nums[6] = GlyphAtlas.readDouble("w", props)
                                            nums[7] = GlyphAtlas.readDouble("fd", props)
                                            nums[8] = GlyphAtlas.readDouble("fl", props)
                                            nums[9] = GlyphAtlas.readDouble("bear", props)
                                        }
                                        "tether" -> ints[0] = 2
                                        else -> return@parse
                                    }
                                }
                                "waves" -> {
                                    ints[4] = if (filterProp == "neu") 2 else 0
                                    nums[4] = GlyphAtlas.readDouble("wT", props)
                                    nums[5] = GlyphAtlas.readDouble("wn", props)
                                    nums[6] = GlyphAtlas.readDouble("wR", props)
                                    nums[7] = GlyphAtlas.readDouble("ws", props)
                                    nums[8] = GlyphAtlas.readDouble("wph", props)
                                }
                                "globs" -> {
                                    strs[0] = "glob"
                                    nums[4] = GlyphAtlas.readDouble("sz", props)
                                    nums[5] = GlyphAtlas.readDouble("ph", props)
                                    // "w" defaults to 1.0 when absent.
                                    nums[6] = if (props.has("w")) props.optDouble("w", 1.0) else 1.0
                                    nums[7] = if (props.has("t1")) GlyphAtlas.readDouble("t1", props) else Double.NaN
                                }
                            }
                            sp = TableData(ints, nums, strs)
                        }
                    }
                    if (sp != null) {
                        feats.add(sp)
                    }
                }
                // The whole feature list for the layer is replaced, then flagged so the renderer
                // uploads it again.
                atlas.features[idx] = feats
                atlas.dirty[idx] = true
                atlas.needsUpload = true
            }
            scheduleFrame()
        }
        // While active, deferrable layers only keep their latest GeoJSON, overwriting any older
        // one; otherwise a stashed value is discarded and the source is set at once.
        if (active && deferrableLayers.contains(layerId)) deferredValues[layerId] = geoJson
        else {
            deferredValues.remove(layerId)
            setSourceGeoJson(layerId, geoJson)
        }
    }
}
