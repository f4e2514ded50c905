package app.ui2

import android.view.Choreographer
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.tan
import org.json.JSONArray
import org.json.JSONObject
import org.maplibre.android.maps.MapLibreMap

// Members the joined halves of MapController call ("declared in other parts of the class") that
// neither half holds. Web Mercator with 512-dp tiles, as MapLibre draws.

private const val EARTH_CIRCUMFERENCE = 40075016.686

/**
 * The viewport worked out from the camera and the view size, without the projection: the box
 * around the (rotated) view at the camera zoom. Null before the view has a size.
 */
fun MapController.computeVisibleBounds(map: MapLibreMap): MapViewport? {
    val widthDp = mapView.width / density.toDouble()
    val heightDp = mapView.height / density.toDouble()
    if (widthDp <= 0.0 || heightDp <= 0.0) return null
    val camera = map.cameraPosition
    val target = camera.target ?: return null
    val worldSize = 512.0 * 2.0.pow(camera.zoom)
    val bearing = camera.bearing * PI / 180.0
    val halfW = (abs(widthDp * cos(bearing)) + abs(heightDp * sin(bearing))) / 2.0
    val halfH = (abs(widthDp * sin(bearing)) + abs(heightDp * cos(bearing))) / 2.0
    val lat = max(-85.05112878, min(85.05112878, target.latitude))
    val cx = (target.longitude + 180.0) / 360.0 * worldSize
    val cy = (PI - ln(tan(PI / 4 + lat * PI / 360.0))) / (2 * PI) * worldSize
    fun lonAt(x: Double) = x / worldSize * 360.0 - 180.0
    fun latAt(y: Double) = atan(exp(PI - 2 * PI * max(0.0, min(worldSize, y)) / worldSize)) * 360.0 / PI - 90.0
    val south = latAt(cy + halfH)
    val north = latAt(cy - halfH)
    val metersPerPoint = EARTH_CIRCUMFERENCE * cos(lat * PI / 180.0) / worldSize
    return MapViewport(south, lonAt(cx - halfW), north, lonAt(cx + halfW), north - south, metersPerPoint)
}

/** The zoom at which one dp covers one metre, for a latitude's cosine (or other scale) value. */
fun MapController.zoomForResolution(value: Double): Double = log2(EARTH_CIRCUMFERENCE / 512.0 * value)

/** An opacity expression: fades in over the first zoom step above minZoom; the ring at half. */
fun MapController.buildInterpolateJson(value: Any?, ring: Boolean): JSONArray {
    val opacity = ((value as? Number)?.toDouble() ?: 1.0) * (if (ring) 0.5 else 1.0)
    return MapController.jsonArrayOf(
        "interpolate", MapController.jsonArrayOf("linear"), MapController.jsonArrayOf("zoom"),
        minZoom, 0.0, minZoom + 1.0, opacity
    )
}

fun MapController.updateLampOpacity(value: Int) = setLampOpacity(value)

/** Drops the rotation gesture state and has the next frame drive the camera again. */
fun MapController.resetRotation() {
    rotationAccum = 0.0
    rotationAngle = null
    // The frames drive the camera (follow, tilt, navigator bearing) until AnimationFrameCallback finds nothing left to do.
    hasInitialBearing = true
    scheduleFrame(0L)
}

fun MapController.cancelRotationFrames() {
    stopFling()
    Choreographer.getInstance().removeFrameCallback(rotationFrameCallback)
}

fun MapController.stopAnimations() {
    stopAnimation()
    cameraEase = null
    tiltAnimation = null
}

/** Undoes applyGestureLock: panning is allowed again. */
fun MapController.clearGestureLock(map: MapLibreMap) {
    cameraListener = null
    map.uiSettings.isScrollGesturesEnabled = true
}

/** Builds a JSON object from pairs; null values are left out. */
fun toJsonObject(vararg pairs: Pair<String, Any?>): JSONObject {
    val json = JSONObject()
    for ((key, value) in pairs) if (value != null) json.put(key, value)
    return json
}

/** The game clock in seconds, as event timestamps ("ts") are given. */
fun GameScreens3.clockSeconds(vm: GameViewModel): Double = vm.currentTimeMs() / 1000.0

/** The controller's animation clock in seconds (the same base as elapsedSeconds). */
fun MapController.clockSeconds(): Double = elapsedSeconds()

/** A GeoJSON point feature (the companion's pointFeature). */
fun MapController.createFeature(lat: Double, lon: Double, properties: JSONObject?, id: String?): JSONObject? =
    MapController.pointFeature(lat, lon, properties, id)

// Location fix times (ms) of the last 10 s, and the count of source updates, kept with PerfStats.
private val perfTimestamps = ArrayDeque<Long>()
private var perfRequestCount = 0
val PerfStats.timestamps: ArrayDeque<Long> get() = perfTimestamps
var PerfStats.requestCount: Int
    get() = perfRequestCount
    set(value) { perfRequestCount = value }

/** The projection snapshot of the current camera at the map view's size; null without a map. */
fun MapController.getMatchingSnapshot(): CachedProjection? {
    val current = map ?: return null
    val width = mapView.width
    val height = mapView.height
    val mapper = screenTransformOf(current, width, height) ?: return null
    val camera = current.cameraPosition
    val target = camera.target ?: return null
    return CachedProjection(
        ViewSize(target.latitude, target.longitude, camera.zoom, camera.bearing, mapper.view, width, height),
        mapper
    )
}

// Counts of images added to the style and of maps created, kept with PerfStats and MapStyle.
private var perfImageCount = 0
private var styleMapCount = 0
var PerfStats.imageCount: Int
    get() = perfImageCount
    set(value) { perfImageCount = value }
var MapStyle.mapCount: Int
    get() = styleMapCount
    set(value) { styleMapCount = value }

/** The glob's feature and animation entry (the companion's addGlob); points holds GlobAnim entries. */
@Suppress("UNCHECKED_CAST")
fun addGlobFeatures(controller: MapController, features: ArrayList<JSONObject>, points: ArrayList<Any>, glob: GlobInfo, t1: Double?) =
    MapController.addGlob(controller, features, points as ArrayList<GlobAnim>, glob, t1)

fun MapController.scheduleIdleCallback() = scheduleIdle()

/** The colour of a faction's marks as an ARGB int. */
fun MapController.factionColor(faction: String?): Int = MapController.hashKey(faction)

/** The rgba() string of an ARGB int, as style expressions take it. */
fun Int.toRgbaString(): String = IntegrityHelper.colorToRgbaString(this)

/** An ARGB int from channel fractions 0..1. */
fun IntegrityHelper.Companion.rgbaToColor(red: Double, green: Double, blue: Double, alpha: Double): Int {
    fun byte(v: Double) = Math.round(max(0.0, min(1.0, v)) * 255.0).toInt()
    return android.graphics.Color.argb(byte(alpha), byte(red), byte(green), byte(blue))
}

// Names the halves use for members the other half declares under another name.
fun MapController.isValidLatLon(lat: Double, lon: Double): Boolean = MapController.isValidLatLng(lat, lon)

fun MapController.toFeature(geometry: JSONObject, properties: JSONObject?): JSONObject = MapController.feature(geometry, properties)

/** A FeatureCollection string of the JSON features in list (other entries are skipped). */
fun MapController.toFeatureCollection(list: ArrayList<*>): String =
    MapController.featureCollection(list.filterIsInstanceTo(ArrayList<JSONObject>()))

fun MapController.metersPerDp(lat: Double, zoom: Double): Double = MapController.metersPerPixel(lat, zoom)

fun MapController.refreshOverlays() = refreshOverlaySources()

fun MapController.updateFxSource() = flushFx()

/** South, west, north, east of the visible area (getVisibleBounds). */
fun MapController.visibleBounds(map: MapLibreMap): DoubleArray? = getVisibleBounds(map)

fun MapController.buildScaleExpression(size: Double) = scaledSizeExpression(size)

fun MapController.fitCameraTo(map: MapLibreMap, from: LatLon, to: LatLon, bottomPadding: Float) =
    fitCamera(map, from, to, bottomPadding)

// Location accuracy of the last fix and the count of dirty layers, kept with PerfStats.
private var perfLastAccuracy = 0.0
private var perfDirtyCount = 0
var PerfStats.lastAccuracy: Double
    get() = perfLastAccuracy
    set(value) { perfLastAccuracy = value }
var PerfStats.dirtyCount: Int
    get() = perfDirtyCount
    set(value) { perfDirtyCount = value }

// The mark layer as the controller names it: its glyph atlas (the scheduler), readiness, repaint
// and the native scene handle.
val MarkLayer.atlas: GlyphAtlas get() = scheduler
fun MarkLayer.isReady(): Boolean = isActive()
fun MarkLayer.refresh() = drawFrame()
val MarkLayer.nativeHandle: Long get() = sceneHandle

/**
 * The latitude scale (cosine of the camera latitude) sets the lamp size zoom; the rounded zoom is
 * cached for pushMapLook.
 */
fun MapController.setLatitudeScale(value: Double) {
    cachedLatitude = Math.round(zoomForResolution(value) * 20) / 20.0
    updateLampSize(value)
}

// Tag (a portal's faction, level, location and colour as the last refresh saw them) under the
// names the controller uses; a missing location reads as NaN, which no bounds check accepts.
fun Tag(faction: String?, level: Int, location: LatLon, color: String): Tag = Tag(f = faction ?: "neu", id = level, kind = location, col = color)
val Tag.faction: String get() = f
val Tag.level: Int get() = id
val Tag.location: LatLon get() = kind ?: LatLon(Double.NaN, Double.NaN)
val Tag.color: String get() = col
