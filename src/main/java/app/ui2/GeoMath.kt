package app.ui2

import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

// Spherical-earth helpers for map points.
object GeoMath {
    private const val EARTH_RADIUS_M = 6371008.8

    // Great-circle distance in meters.
    @JvmStatic
    fun distance(a: LatLon, b: LatLon): Double = GameScreens3.distanceMeters(a, b)

    @JvmStatic
    fun distanceMeters(a: LatLon, b: LatLon): Double = GameScreens3.distanceMeters(a, b)

    // The point `meters` away from `from` on the initial bearing `bearingDeg` (degrees clockwise from north).
    @JvmStatic
    fun destination(from: LatLon, meters: Double, bearingDeg: Double): LatLon {
        val d = meters / EARTH_RADIUS_M
        val brg = Math.toRadians(bearingDeg)
        val lat1 = Math.toRadians(from.lat)
        val lon1 = Math.toRadians(from.lon)
        val lat2 = asin(sin(lat1) * cos(d) + cos(lat1) * sin(d) * cos(brg))
        val lon2 = lon1 + atan2(sin(brg) * sin(d) * cos(lat1), cos(d) - sin(lat1) * sin(lat2))
        return LatLon(Math.toDegrees(lat2), wrapLongitude(Math.toDegrees(lon2)))
    }

    @JvmStatic
    fun offsetGeoPoint(from: LatLon, meters: Double, bearingDeg: Double): LatLon = destination(from, meters, bearingDeg)

    // The longitude brought into -180..180 (180 stays 180).
    @JvmStatic
    fun wrapLongitude(lon: Double): Double {
        if (lon >= -180.0 && lon <= 180.0) return lon
        return ((lon + 180.0) % 360.0 + 360.0) % 360.0 - 180.0
    }
}
