/*
 * Each frame, the controller narrows the lamp, glob and wave lists to a widened copy of the
 * visible map bounds, then sends every visible item's animation value to MapLibre as feature state
 * on the "lamps", "globs" and "waves" sources. The cull runs only when dirty, when 0.25 s have
 * passed, or when time moves backwards. It writes the visible lists, and the animation passes read
 * them until the next cull. The boolean flags passed to update pick which passes run.
 * pushFeatureState keeps a per-feature cache of the values last sent, so it skips near-identical
 * updates.
 */
package app.ui2

import com.google.gson.JsonObject
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.Style
import org.maplibre.android.style.sources.GeoJsonSource
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/** Culls lamps, globs and waves to the visible map region and animates their feature state. */
class MapEffectsController {
    /**
     * Full item lists. Only the waveItems setter marks the cull dirty, so assigning allLamps or
     * allGlobs directly takes effect at the next timed re-cull.
     */
    var allLamps: List<FloatPalette> = emptyList()
    var allGlobs: List<GlobAnim> = emptyList()
    var allWaves: List<Wave> = emptyList()
    /**
     * Starts true so the first update always culls.
     */
    var dirty = true
    /**
     * Negative infinity makes the elapsed-time test pass on the first call too.
     */
    var lastCullTime = Double.NEGATIVE_INFINITY
    /**
     * Output of the last cull, reused by every frame until the next cull replaces it.
     */
    var visibleLamps: List<FloatPalette> = emptyList()
    var visibleGlobs: List<GlobAnim> = emptyList()
    var visibleWaves: List<Wave> = emptyList()
    /**
     * Last values sent per feature id, read by pushFeatureState to skip repeats. Lamp features and
     * billboards share lampStates, and entries are only added or overwritten, never removed.
     */
    val lampStates = HashMap<String, DoubleArray>()
    val globStates = HashMap<String, DoubleArray>()
    val waveStates = HashMap<String, DoubleArray>()
    /**
     * Wave feature-state keys: slots 0–2 carry ring radii and slots 3–5 ring opacities, matching
     * the layout of the values array built in the wave pass.
     */
    val waveKeys = arrayOf("r0", "r1", "r2", "o0", "o1", "o2")

    // The portal waves as the overlay publishes them; a new list forces a re-cull.
    var waveItems: List<Wave>
        get() = allWaves
        set(value) {
            allWaves = value
            dirty = true
        }

    // Set when the style changed, so the next update re-culls.
    var stale: Boolean
        get() = dirty
        set(value) {
            dirty = value
        }

    // The per-frame update as the overlay's ambient animator calls it.
    fun update(nowSec: Double, view: MapLibreMap, style: Style, lamps: Boolean, billboards: Boolean, glint: Boolean, globs: Boolean) =
        updateEffects(nowSec, view, style, lamps, billboards, glint, globs)

    fun updateEffects(nowSec: Double, view: MapLibreMap, style: Style, lamps: Boolean, billboards: Boolean, glint: Boolean, globs: Boolean) {
        // Re-cull at most every 0.25 s, or when time goes backwards
        if (dirty || nowSec - lastCullTime >= 0.25 || nowSec < lastCullTime) {
            // A projection that throws leaves bounds null, which empties all three visible lists.
            var bounds: LatLngBounds? = null
            try {
                bounds = view.projection.visibleRegion.latLngBounds
            } catch (e: Exception) {
            }
            val target = view.cameraPosition.target
            if (bounds != null && target != null) {
                // Latitudes are ordered with min and max, but longitudes keep their sides, because
                // east below west means the view crosses the antimeridian.
                val south = min(bounds.latitudeSouth, bounds.latitudeNorth)
                val north = max(bounds.latitudeSouth, bounds.latitudeNorth)
                val west = bounds.longitudeWest
                val east = bounds.longitudeEast
                // The abs test is false for NaN and infinite values, so non-finite bounds empty
                // every list.
                if (abs(south) <= Double.MAX_VALUE && abs(north) <= Double.MAX_VALUE &&
                    abs(west) <= Double.MAX_VALUE && abs(east) <= Double.MAX_VALUE
                ) {
                    // The margin is half the span, with a floor of 0.0005°. A 0.02° tall view gets
                    // 0.01° above and below, so the culled window is twice the visible height.
                    val latMargin = max(north - south, 0.0005) * 0.5
                    // Wrapped span: with west 170 and east -170, the span is -170 + 360 - 170 =
                    // 20°.
                    val lngSpan = if (east >= west) east - west else east + 360 - west
                    val lngMargin = max(lngSpan, 0.0005) * 0.5
                    val minLat = south - latMargin
                    val maxLat = north + latMargin
                    // When the span plus both margins covers 360°, the longitude test is skipped.
                    // A 180° span gives 180 + 180 = 360, so every longitude counts.
                    val allLongitudes = 2 * lngMargin + lngSpan >= 360.0
                    // After wrapping, westEdge can exceed eastEdge, and isVisible treats that as a
                    // range across the antimeridian.
                    val westEdge = GeoMath.wrapLongitude(west - lngMargin)
                    val eastEdge = GeoMath.wrapLongitude(east + lngMargin)
                    // Longitude differences are multiplied by cos(latitude), so nearest-first
                    // ranking follows ground distance. The floor of 0.01 keeps the factor from
                    // reaching zero near the poles.
                    val cosLat = max(0.01, cos(target.latitude * 3.141592653589793 / 180))
                    val lampsInView = allLamps.filter { isVisible(minLat, maxLat, allLongitudes, westEdge, eastEdge, it.position) }
                    // Above 800 lamps, only the 800 nearest the camera target are kept. Globs are
                    // capped at 400 and waves are not capped.
                    visibleLamps = if (lampsInView.size > 800) lampsInView.sortedWith(NearestFirstComparator(target, cosLat, 0)).take(800) else lampsInView
                    val globsInView = allGlobs.filter { isVisible(minLat, maxLat, allLongitudes, westEdge, eastEdge, it.position) }
                    visibleGlobs = if (globsInView.size > 400) globsInView.sortedWith(NearestFirstComparator(target, cosLat, 1)).take(400) else globsInView
                    visibleWaves = allWaves.filter { isVisible(minLat, maxLat, allLongitudes, westEdge, eastEdge, it.position) }
                } else {
                    visibleLamps = emptyList()
                    visibleGlobs = emptyList()
                    visibleWaves = emptyList()
                }
            } else {
                visibleLamps = emptyList()
                visibleGlobs = emptyList()
                visibleWaves = emptyList()
            }
            // The time is stamped even when the lists were emptied, so a failed bounds read waits
            // 0.25 s before retrying unless dirty is set.
            lastCullTime = nowSec
            dirty = false
        }
        // One pass serves both lamp features and billboards. If the source is missing, the pass
        // does nothing.
        if ((lamps || billboards) && visibleLamps.isNotEmpty()) {
            val src = style.getSourceAs<GeoJsonSource>("lamps")
            if (src != null) {
                for (lamp in visibleLamps) {
                    val phase = lamp.phase
                    val flicker = lamp.flicker
                    val level = lamp.level
                    // Base brightness dips by up to flicker at the lamp's own frequency. With no
                    // flicker, level 7 and above dips at most 4% with a 3.6 s period (2π/1.745).
                    // Levels from 3 up to 7 dip 10% with a 2.4 s period. Lower levels, or a NaN
                    // level, stay at 1.0.
                    val base = if (flicker > 0.0) {
                        1 - (sin(lamp.frequency * nowSec + phase) * 0.5 + 0.5) * flicker
                    } else if (level >= 7.0) {
                        1 - (sin(1.7453292519943295 * nowSec + phase) * 0.5 + 0.5) * 0.04
                    } else if (!(level >= 3.0)) {
                        1.0
                    } else {
                        1 - (sin(2.6179938779914944 * nowSec + phase) * 0.5 + 0.5) * 0.1
                    }
                    // Noise amplitude shrinks with level: level 0 gives 0.15 and level 10 gives
                    // 0.03.
                    val amplitude = (10.0 - level) * 0.012 + 0.03
                    // Glow never drops below 0.15.
                    val glow = max(0.15, base - LightNoise.sample(nowSec, phase) * amplitude)
                    // Both writes use the same glow value, each cached under its own id.
                    if (lamps) pushFeatureState(src, lamp.featureId, arrayOf("g"), doubleArrayOf(glow), lampStates)
                    if (billboards) pushFeatureState(src, lamp.billboardId, arrayOf("g"), doubleArrayOf(glow), lampStates)
                }
            }
        }
        if (globs && visibleGlobs.isNotEmpty()) {
            val src = style.getSourceAs<GeoJsonSource>("globs")
            if (src != null) {
                for (glob in visibleGlobs) {
                    val fadeUntil = glob.fadeUntil
                    val bright = if (fadeUntil != null) {
                        // A fading glob ramps linearly from 1 to 0 over the last 0.3 s before
                        // fadeUntil, clamped to [0, 1]. With 0.15 s left, brightness is 0.5.
                        max(0.0, min(1.0, (fadeUntil.toDouble() - nowSec) / 0.3))
                    } else {
                        // Without a fade, brightness oscillates between 0.47 and 0.77.
                        sin(glob.frequency * nowSec + glob.phase) * 0.15 + 0.62
                    }
                    pushFeatureState(src, glob.featureId, arrayOf("o"), doubleArrayOf(bright), globStates)
                }
            }
        }
        if (glint && visibleWaves.isNotEmpty()) {
            val src = style.getSourceAs<GeoJsonSource>("waves")
            if (src != null) {
                for (wave in visibleWaves) {
                    val values = DoubleArray(6)
                    for (ring in 0 until 3) {
                        val period = wave.period
                        val index = ring.toDouble()
                        val ringCount = wave.ringCount
                        // A ring whose index reaches ringCount, or any ring when period is not
                        // positive, gets radius 4 and opacity 0.
                        val ringState = if (!(index >= ringCount) && !(period <= 0.0)) {
                            val phase = wave.phase
                            // Each ring is offset by index/ringCount of a cycle. With ringCount 3,
                            // ring 1 and a time term of 0.5, the sum is 0.833 mod 1, so progress
                            // is 0.167.
                            val progress = 1.0 - (index / ringCount + (nowSec / period + phase)) % 1.0
                            val intensity = wave.intensity
                            // Noise dims the ring by up to 0.65 minus intensity.
                            val fade = 1.0 - LightNoise.sample(nowSec, phase) * (0.55 - intensity + 0.1)
                            // The radius grows from 4 at progress 1 toward spread as progress
                            // falls. At progress 0.167 it is 4 + 0.972·(spread − 4), while opacity
                            // shrinks with progress.
                            val radiusValue: Double = (wave.spread - 4.0) * (1.0 - progress * progress) + 4.0
                            val opacity: Double = intensity * progress * fade
                            Pair(radiusValue, opacity)
                        } else {
                            Pair(4.0, 0.0)
                        }
                        values[ring] = ringState.first
                        values[ring + 3] = ringState.second
                    }
                    pushFeatureState(src, wave.featureId, waveKeys, values, waveStates)
                }
            }
        }
    }

    companion object {
        /** Orders points by distance from target (the comparators' name for [distanceSq]). */
        @JvmStatic
        fun distance(target: LatLng, lngScale: Double, point: GeoPoint): Double = distanceSq(target, lngScale, point)

        @JvmStatic
        fun distanceSq(target: LatLng, lngScale: Double, point: GeoPoint): Double {
            val dLat = point.latitude - target.latitude
            val dLng = (point.longitude - target.longitude) * lngScale
            return dLat * dLat + dLng * dLng
        }

        @JvmStatic
        fun isVisible(minLat: Double, maxLat: Double, allLongitudes: Boolean, west: Double, east: Double, point: GeoPoint): Boolean {
            val lat = point.latitude
            if (!(lat < minLat) && !(lat > maxLat)) {
                if (!allLongitudes) {
                    val lng = GeoMath.wrapLongitude(point.longitude)
                    val outside = if (west <= east) !(west <= lng) || !(lng <= east) else !(lng >= west) && !(lng <= east)
                    if (outside) {
                        return false
                    }
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun pushFeatureState(source: GeoJsonSource, featureId: String, keys: Array<String>, values: DoubleArray, cache: HashMap<String, DoubleArray>) {
            val cached = cache[featureId]
            // Skip the update when every value is within 0.004 of the one last sent
            if (cached != null && cached.size == values.size) {
                if (values.indices.all { abs(cached[it] - values[it]) < 0.004 }) return
            }
            val state = JsonObject()
            // Keys pair with values by index, so keys must not outnumber values.
            for (index in keys.indices) {
                state.addProperty(keys[index], values[index])
            }
            var applied = false
            try {
                applied = source.setFeatureState(featureId, state)
            } catch (e: Exception) {
            }
            // The cache is updated only when setFeatureState reports success, so a failed or
            // throwing call is retried on the next frame.
            if (applied) {
                cache[featureId] = values
            }
        }
    }
}
