package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.tan

// ---- SegmentPairFunction ----

/** The map camera as a screen mapper (ground position and height to a screen point). */
typealias CameraState = GameComposables

/** The ground height in metres at (latitude, longitude). */
typealias ElevationFn = (Double, Double) -> Double

/** Moves a ground position into the world copy the camera shows (e.g. wraps the longitude). */
typealias EarthShapeFn = (MercatorPoint) -> MercatorPoint

/** [point] as a Mercator point: x the longitude, y ln(tan(π/4 + lat/2)). */
fun toMercator(point: LatLon): MercatorPoint = MercatorPoint(point.lon, ln(tan(PI / 4 + point.lat * PI / 360)))

/** The point at fraction [t] of the way from [a] to [b]. */
fun lerpPoint(a: MercatorPoint, b: MercatorPoint, t: Double): MercatorPoint = MercatorPoint(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t)

/**
 * The part of [a]→[b] (as fractions 0..1) inside the area bounded by the edges [segments]; null when none.
 * The line is cut where it crosses an edge, and the pieces whose middle is inside are kept.
 */
fun clipSegment(a: MercatorPoint, b: MercatorPoint, segments: List<Pair<LatLon, LatLon>>): Pair<Double, Double>? {
    val edges = segments.map { toMercator(it.first) to toMercator(it.second) }
    val cuts = mutableListOf(0.0, 1.0)
    for ((p, q) in edges) {
        val dx = b.x - a.x
        val dy = b.y - a.y
        val ex = q.x - p.x
        val ey = q.y - p.y
        val den = dx * ey - dy * ex
        if (den == 0.0) continue
        val t = ((p.x - a.x) * ey - (p.y - a.y) * ex) / den
        val u = ((p.x - a.x) * dy - (p.y - a.y) * dx) / den
        if (t in 0.0..1.0 && u in 0.0..1.0) cuts.add(t)
    }
    cuts.sort()
    var start: Double? = null
    var end: Double? = null
    for (i in 0 until cuts.size - 1) {
        val mid = lerpPoint(a, b, (cuts[i] + cuts[i + 1]) / 2)
        var inside = false
        for ((p, q) in edges) {
            if ((p.y > mid.y) != (q.y > mid.y) && mid.x < (q.x - p.x) * (mid.y - p.y) / (q.y - p.y) + p.x) inside = !inside
        }
        if (inside) {
            if (start == null) start = cuts[i]
            end = cuts[i + 1]
        }
    }
    return if (start != null && end != null) start to end else null
}

/** The screen offset of the Mercator point [w] under [camera], at its ground height, less the origin in [display]. */
fun LinkPlanner.projectMercatorPoint(
    camera: CameraState,
    display: MutableState<*>,
    altitudeFn: ElevationFn,
    earthShapeFn: EarthShapeFn,
    w: MercatorPoint
): Offset? {
    val lat = (2 * atan(exp(w.y)) - PI / 2) * 180 / PI
    val point = camera.scaleFor(earthShapeFn(w), altitudeFn(lat, w.x)) ?: return null
    if (!point.x.isFinite() || !point.y.isFinite()) return null
    val origin = display.value as? Offset ?: Offset.Zero
    return Offset(point.x, point.y) - origin
}

/** The screen offset of ([lat], [lon]); see projectMercatorPoint. */
fun LinkPlanner.projectCandidate(
    camera: CameraState,
    display: MutableState<*>,
    altitudeFn: ElevationFn,
    earthShapeFn: EarthShapeFn,
    lat: Double,
    lon: Double
): Offset? = projectMercatorPoint(camera, display, altitudeFn, earthShapeFn, toMercator(LatLon(lat, lon)))
