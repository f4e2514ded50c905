package app.ui2

/** A keyed map point: its location, two coordinates and an optional radius. */
internal class MapPoint(val id: String, @JvmField val point: GeoPoint, val lat: Double, val lng: Double, val radius: Double?)
