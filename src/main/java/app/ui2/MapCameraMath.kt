/*
 * Supplies camera, fog and sky-colour math for a MapLibre map, plus pitch and zoom settings read
 * from AppContext.prefs. applySettings clears settingsChanged, calls applyMaxPitch and then sets
 * the zoom limits. applyMaxPitch records in pitchOverrideApplied whether the native map took a
 * pitch limit above 60 degrees. maxPitchFor returns a fixed 60 until that flag is true. Colours
 * are blended in OKLab by mixColors and given alpha by the Int.alpha extension.
 */
package app.ui2

import org.maplibre.android.maps.MapLibreMap
import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt

/** Camera math: meters per pixel, zoom compression curve, max-pitch gate, sRGB/OKLab helpers. */
internal object MapCameraMath {
    /**
     * Stops in rising sun altitude; the weight falls from 1 at -18 degrees to 0 from 0 degrees up.
     */
    internal val lightStops = listOf(
        SkyStop(-18.0, 198156, 725024, 1.00), SkyStop(-12.0, 330258, 1774896, 0.60),
        SkyStop(-6.0, 922672, 4074069, 0.15), SkyStop(0.0, 1713479, 8014428, 0.00),
        SkyStop(6.0, 1978712, 6184576, 0.00), SkyStop(15.0, 1848926, 5072520, 0.00),
    )
    /**
     * Same altitudes and weights as lightStops, with other colours.
     */
    internal val darkStops = listOf(
        SkyStop(-18.0, 2765648, 5134458, 1.00), SkyStop(-12.0, 3818600, 7236244, 0.60),
        SkyStop(-6.0, 5925532, 11834548, 0.15), SkyStop(0.0, 8297675, 15909530, 0.00),
        SkyStop(6.0, 9416920, 15129808, 0.00), SkyStop(15.0, 9286876, 14477040, 0.00),
    )

    /**
     * Keeps the low 24 RGB bits and writes the clamped fraction into the alpha byte: v = 0.5 gives
     * 127.5, rounded to 128.
     */
    internal fun Int.alpha(v: Double): Int = (this and 0xFFFFFF) or ((v.coerceIn(0.0, 1.0) * 255).roundToInt() shl 24)
    /**
     * The cosine is floored at 0.01 so the result stays positive near the poles; at lat 0, zoom 0
     * and dpr 1 this gives about 117,407.
     */
    internal fun metersPerPixel(dpr: Double, lat: Double, zoom: Double): Double =
        Math.cos(lat * PI / 180).coerceAtLeast(0.01) * 4.0075016686E7 / (512.0 * 2.0.pow(zoom)) * (1.5 * dpr)

    /**
     * The start is 4 * scale held in 800..2500 and the end is 8 * scale held in 1600..4000: scale
     * 300 gives (1200, 2400), and scale 1000 gives (2500, 4000).
     */
    internal fun clampedRange(scale: Double): Pair<Double, Double> =
        Pair((4 * scale).coerceIn(800.0, 2500.0), (8 * scale).coerceIn(1600.0, 4000.0))

    internal fun maxPitchFor(dpr: Double, lat: Double, zoom: Double): Double {
        if (!pitchOverrideApplied) return 60.0; val m = metersPerPixel(dpr, lat, zoom)
        val want = AppContext.prefs.getFloat("map_pitch_max", 60f).toDouble().coerceIn(60.0, 85.0)
        val h = AppContext.prefs.getFloat("map_cam_height_min_m", 50f).toDouble().coerceIn(20.0, 200.0)
        // The angle at which m times its cosine equals h; when m <= h, eff is 0. For example, m =
        // 100 and h = 50 give 60 degrees.
        val eff = if (m > h) Math.acos(h / m) * 180 / PI else 0.0
        // The result stays within 60..want, so 60 wins even when eff is lower.
        return maxOf(60.0, minOf(want, eff))
    }
    @Volatile internal var pitchOverrideActive = false
    @Volatile internal var pitchOverrideApplied = false

    /**
     * Moves a value by d along a two-slope scale and keeps the result softly below cap, so
     * repeated calls compose.
     */
    internal fun Double.compressZoom(d: Double, cap: Double): Double {
        var x = this
        val k = 3.0; val lo = cap - k
        // Undoes the soft cap of the return line: above lo, x becomes lo - 3 ln((cap - x) / 3). An
        // x within 1e-6 of cap, or above it, is treated as lo + 36.
        if (!(x <= lo)) { val r = cap - x; x = if (r <= 1e-6) lo + k * 12 else lo - ln(r / k) * k }
        // Each unit of d moves x by 0.3 below the elbow at 72 and by 0.15 above it.
        val eLo = 72.0; val kHi = 0.3; val kLo = 0.15
        val y = maxOf(0.0, when {
            // A step that crosses 72 is split. With x = 70 and d = 10, 6.67 of d reaches 72, and
            // the remaining 3.33 adds 0.5, giving 72.5.
            d >= 0 -> if (x < eLo) { val h = (eLo - x) / kHi; if (d <= h) x + d * kHi else eLo + kLo * (d - h) } else x + kLo * d
            else -> if (x > eLo) { val h = (x - eLo) / kLo; if (-d <= h) x + kLo * d else eLo - kHi * (-d - h) } else x + kHi * d
        })
        // Above lo the value bends toward cap without reaching it: y = lo + 3 gives about cap -
        // 1.10.
        return if (y <= lo) y else cap - k * exp(-(y - lo) / k)
    }

    internal fun srgbToLinear(v: Double): Double = if (v <= 0.04045) v / 12.92 else ((v + 0.055) / 1.055).pow(2.4)
    internal fun toSrgbChannel(v: Double): Int {
        val l = if (v <= 0.0031308) v * 12.92 else 1.055 * v.pow(1.0 / 2.4) - 0.055
        return (l.coerceIn(0.0, 1.0) * 255).roundToInt()
    }
    /**
     * Unpacks the RGB bytes of c, ignoring alpha, linearises them and returns OKLab L, a, b.
     */
    internal fun toOklab(c: Int): DoubleArray {
        val r = srgbToLinear(((c shr 16) and 255) / 255.0); val g = srgbToLinear(((c shr 8) and 255) / 255.0); val b = srgbToLinear((c and 255) / 255.0)
        val l = Math.cbrt(.4122214708 * r + .5363325363 * g + .0514459929 * b); val m = Math.cbrt(.2119034982 * r + .6806995451 * g + .1073969566 * b); val s = Math.cbrt(.0883024619 * r + .2817188376 * g + .6299787005 * b)
        return doubleArrayOf(.2104542553 * l + .7936177850 * m - .0040720468 * s, 1.9779984951 * l - 2.4285922050 * m + .4505937099 * s, .0259040371 * l + .7827717662 * m - .8086757660 * s)
    }
    internal fun mixColors(t: Double, a: Int, b: Int): Int {
        val la = toOklab(a); val lb = toOklab(b)
        // Linear interpolation of each component; t = 0 gives about a and t = 1 about b.
        val m = DoubleArray(3) { (lb[it] - la[it]) * t + la[it] }
        val l = m[0] + .3963377774 * m[1] + .2158037573 * m[2]; val mm = m[0] - .1055613458 * m[1] - .0638541728 * m[2]; val s = m[0] - .0894841775 * m[1] - 1.2914855480 * m[2]
        return (toSrgbChannel(4.0767416621 * l.pow(3.0) - 3.3077115913 * mm.pow(3.0) + .2309699292 * s.pow(3.0)) shl 16) or
            (toSrgbChannel(-1.2684380046 * l.pow(3.0) + 2.6097574011 * mm.pow(3.0) - .3413193965 * s.pow(3.0)) shl 8) or
            // OR with -0x1000000 sets the alpha byte to 255, so the result is always opaque.
            toSrgbChannel(-.0041960863 * l.pow(3.0) - .7034186147 * mm.pow(3.0) + 1.7076147010 * s.pow(3.0)) or -0x1000000
    }

    // Raises the native max pitch through reflection and records whether the native map accepted it.
    internal fun applyMaxPitch(map: MapLibreMap) {
        val want = AppContext.prefs.getFloat("map_pitch_max", 60f).toDouble().coerceIn(60.0, 85.0)
        var applied = false
        pitchOverrideActive = false
        try {
            val field = MapLibreMap::class.java.getDeclaredField("nativeMapView")
            field.isAccessible = true
            // A null field ends in the catch, which leaves applied false.
            val native = field.get(map) ?: throw IllegalStateException("no native map")
            val setMax = native.javaClass.getMethod("setMaxPitch", Double::class.javaPrimitiveType)
            setMax.isAccessible = true
            setMax.invoke(native, want)
            val getMax = native.javaClass.getMethod("getMaxPitch")
            getMax.isAccessible = true
            // The override counts only if the native map reports back more than 60.5 degrees.
            val result = getMax.invoke(native) as? Double
            if ((result ?: 0.0) > 60.5) applied = true
        } catch (e: Throwable) {
        }
        // A failure anywhere in the reflection leaves this false, so maxPitchFor stays at 60.
        pitchOverrideApplied = applied
    }

    // The names the map controller reads these under.
    internal val lightSkyStops: List<SkyStop> get() = lightStops
    internal val darkSkyStops: List<SkyStop> get() = darkStops
    internal fun lerpColor(t: Double, a: Int, b: Int): Int = mixColors(t, a, b)
    internal fun withAlpha(color: Int, v: Double): Int = color.alpha(v)
    // Distance from the camera to the map centre in meters: metersPerPixel with the view height in dp.
    internal fun cameraDistance(heightDp: Double, lat: Double, zoom: Double): Double = metersPerPixel(heightDp, lat, zoom)
    /**
     * Fog start and end for a camera distance, bounded as in clampedRange.
     */
    internal fun fogRange(distance: Double): Pair<Double, Double> = clampedRange(distance)
    internal fun maxPitch(heightDp: Double, lat: Double, zoom: Double): Double = maxPitchFor(heightDp, lat, zoom)

    // Set when the pitch settings change; the next camera update applies them.
    @Volatile internal var settingsChanged = true
    /**
     * Read on each access, so a changed preference takes effect at once; it defaults to true.
     */
    internal val fogEnabled: Boolean get() = AppContext.prefs.getBoolean("map_fog", true)

    internal fun applySettings(map: MapLibreMap) {
        // Cleared before applying, so a change that arrives during this call sets the flag again
        // for the next update.
        settingsChanged = false
        applyMaxPitch(map)
        // The zoom limits the server gives (map_zoom_min, map_zoom_max).
        map.setMinZoomPreference(AppContext.prefs.getFloat("map_zoom_min", 0f).toDouble())
        // The defaults 0 and 22 apply when the keys are absent.
        map.setMaxZoomPreference(AppContext.prefs.getFloat("map_zoom_max", 22f).toDouble())
    }
}

// A sky colour stop at a sun altitude (degrees): zenith and horizon colours and the sky weight.
internal data class SkyStop(val altitude: Double, val zenithColor: Int, val horizonColor: Int, val weight: Double)

/**
 * The fields of SkyStop without the altitude, with the weight first.
 */
internal data class SkyColors(val weight: Double, val zenithColor: Int, val horizonColor: Int)
