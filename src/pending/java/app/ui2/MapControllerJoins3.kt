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

/** A GeoJSON point feature, with the id when given; null for an invalid coordinate. */
fun MapController.createFeature(lat: Double, lon: Double, properties: JSONObject?, id: String?): JSONObject? {
    if (!lat.isFinite() || !lon.isFinite() || abs(lat) > 90.0) return null
    val feature = JSONObject()
    feature.put("type", "Feature")
    if (id != null) feature.put("id", id)
    feature.put("geometry", JSONObject().put("type", "Point").put("coordinates", JSONArray().put(lon).put(lat)))
    feature.put("properties", properties ?: JSONObject())
    return feature
}

// Location fix times (ms) of the last 10 s, and the count of source updates, kept with PerfStats.
private val perfTimestamps = ArrayDeque<Long>()
private var perfRequestCount = 0
val PerfStats.timestamps: ArrayDeque<Long> get() = perfTimestamps
var PerfStats.requestCount: Int
    get() = perfRequestCount
    set(value) { perfRequestCount = value }
