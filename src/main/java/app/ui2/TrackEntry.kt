package app.ui2

/**
 * Plain class, not data: equality is by identity, not field values.
 */
class TrackEntry(val id: String, val model: LatLon, val weight: Double, val offset: Double, val scale: Double, val minimum: Double, val maximum: Double)
