package app.ui2

import org.maplibre.android.geometry.LatLng
import kotlin.math.sin

// A lamp on the map whose glow flickers: its feature id on the lamps source and that of its billboard.
data class FloatPalette(
    val featureId: String,
    val billboardId: String,
    val position: GeoPoint,
    val level: Double,
    val flicker: Double,
    val frequency: Double,
    val phase: Double,
)

// A glob's pulsing feature: phase and angular speed (rad/s), and the time (s) its fade ends, if fading.
data class GlobAnim(
    val featureId: String,
    val position: GeoPoint,
    val phase: Double,
    val frequency: Double,
    val fadeUntil: Double?,
)

// The rings around a portal: period (s), number of rings, outer radius, opacity and phase (cycles).
data class WaveSource(
    val featureId: String,
    val position: GeoPoint,
    val period: Double,
    val ringCount: Double,
    val spread: Double,
    val intensity: Double,
    val phase: Double,
)

typealias Wave = WaveSource

// Smooth flicker noise in 0..1 from a sum of three incommensurate sines.
object LightNoise {
    @JvmStatic
    fun sample(t: Double, phase: Double): Double {
        val s = sin(2.1 * t + phase) * 0.5 + sin(3.7 * t + 1.3 * phase) * 0.3 + sin(7.3 * t + 2.9 * phase) * 0.2
        return s * 0.5 + 0.5
    }
}

// Orders lamps (kind 0) or globs (kind 1) by their distance to target, nearest first; lngScale
// shrinks longitude differences to the latitude's scale.
class NearestFirstComparator(val target: LatLng, val lngScale: Double, val kind: Int) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int =
        MapEffectsController.distanceSq(target, lngScale, positionOf(a)).compareTo(MapEffectsController.distanceSq(target, lngScale, positionOf(b)))

    private fun positionOf(item: Any): GeoPoint = if (kind == 0) (item as FloatPalette).position else (item as GlobAnim).position
}

// A field as the map last drew it: its vertices as points, the same vertices as [lat, lon] lists,
// and its side ("res", "enl" or "neu").
data class PointSet(val items: List<LatLon>, val points: List<List<Number>>, val side: String?) {
    val color: Int get() = MapController.teamColor(side)
}
