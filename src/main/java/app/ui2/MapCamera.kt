package app.ui2

import org.maplibre.android.maps.MapLibreMap
import org.json.JSONObject

// Where on the screen the followed point sits.
enum class CameraAnchor { CENTER, LOWER }

// The camera tracker extrapolates the player's accepted fixes (anchor, anchorTime, speedEstimate, moving).
typealias MapCameraTracker = LocationTracker

// A camera flight from `from` to `to` that starts at startTime (s) and lasts duration (s); the zoom
// goes from fromZoom to toZoom and dips by fromBearing levels half-way (0 for a plain ease).
class CameraEase(
    val from: LatLon,
    val to: LatLon,
    val fromZoom: Double,
    val toZoom: Double,
    val fromBearing: Double,
    val startTime: Double,
    val duration: Double,
)

// An effect feature on the fx source and the time (s) it ends.
data class ActiveEffect(val feature: JSONObject, val endTime: Double) {
    val json: JSONObject get() = feature
}

// The point and zoom at eased progress t (0–1) of a flight: the position is interpolated linearly,
// the zoom from fromZoom to toZoom minus a dip of `arc` levels that peaks at t = 0.5.
fun interpolateColor(t: Double, from: LatLon, to: LatLon, toZoom: Double, fromZoom: Double, arc: Double): Pair<LatLon, Double> {
    val point = LatLon(from.lat + (to.lat - from.lat) * t, from.lon + (to.lon - from.lon) * t)
    val zoom = fromZoom + (toZoom - fromZoom) * t - arc * 4.0 * t * (1.0 - t)
    return Pair(point, zoom)
}

// One step of a rotation fling: turns the camera by delta degrees.
fun adjustZoom(map: MapLibreMap, delta: Double) = MapController.rotateBy(map, delta)
