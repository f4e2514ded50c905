package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/** Projects a segment between two points to a pair of screen offsets. When [segments] is
 *  given, the segment is first clipped against it. Returns null if the clip is empty or an
 *  endpoint cannot be projected. */
class SegmentPairFunction(
    private val segments: List<Pair<LatLon, LatLon>>?,
    private val camera: CameraState,
    private val displayLatLon: MutableState<*>,
    private val altitudeFn: ElevationFn,
    private val earthShapeFn: EarthShapeFn
) : Function2<LatLon, LatLon, Pair<Offset, Offset>?> {
    override fun invoke(a: LatLon, b: LatLon): Pair<Offset, Offset>? {
        // Without a clip list both endpoints are projected directly, and if either one fails the
        // whole segment is dropped.
        if (segments == null) {
            val pa = LinkPlanner.projectCandidate(
                camera,
                displayLatLon,
                altitudeFn,
                earthShapeFn,
                a.lat,
                a.lon
            ) ?: return null
            val pb = LinkPlanner.projectCandidate(
                camera,
                displayLatLon,
                altitudeFn,
                earthShapeFn,
                b.lat,
                b.lon
            ) ?: return null
            return pa to pb
        }
        // Clipping and interpolation happen in Mercator space, so the clipped endpoints lie on the
        // Mercator line from a to b.
        val aMercator = toMercator(a)
        val bMercator = toMercator(b)
        val clip = clipSegment(aMercator, bMercator, segments) ?: return null
        // t0 and t1 are fractions along a→b. For example, t0 = 0.25 picks the point a quarter of
        // the way from a.
        val (t0, t1) = clip
        val startScreen = LinkPlanner.projectMercatorPoint(
            camera,
            displayLatLon,
            altitudeFn,
            earthShapeFn,
            lerpPoint(aMercator, bMercator, t0)
        ) ?: return null
        val endScreen = LinkPlanner.projectMercatorPoint(
            camera,
            displayLatLon,
            altitudeFn,
            earthShapeFn,
            lerpPoint(aMercator, bMercator, t1)
        ) ?: return null
        return startScreen to endScreen
    }
}
