package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.tan

/**
 * Projects a lat/lng ring to screen offsets. Without a clip polygon every point is projected directly;
 * with one the ring is converted to mercator, clipped against it, projected, and kept only if at least
 * three vertices remain. Any point that cannot be projected yields null.
 */
internal class PolyProjector(
    private val anchors: ArrayList<MercatorPoint>?,
    private val mapCamera: CameraState,
    private val zoomState: MutableState<*>,
    private val polyConfig: ModeLambda,
    private val toLatLng: (Any?) -> Any?,
) : (List<GeoPoint>) -> List<Offset>? {
    override fun invoke(ringRaw: List<GeoPoint>): List<Offset>? {
        anchors ?: run {
            // No clip polygon: project each point directly.
            return ringRaw.map { p -> LinkPlanner.projectCandidate(mapCamera, zoomState, polyConfig, toLatLng, p.lat, p.lon) ?: return null }
        }
        // Mercator y in radians from latitude in degrees; for example, latitude 0 gives
        // ln(tan(π/4)) = 0.
        val clip = ringRaw.map { p -> MercatorPoint(p.lon, ln(tan(PI / 4 + p.lat * PI / 360))) }
        val clipped = JsonUtils.clipPolygon(clip, anchors)
        val poly = clipped
            .map { w -> LinkPlanner.projectMercatorPoint(mapCamera, zoomState, polyConfig, toLatLng, w) ?: return null }
        // A clipped ring with fewer than three vertices cannot form a polygon, so null is
        // returned.
        return poly.takeIf { it.size >= 3 }
    }
}
