package app.ui2

/** One made-up spot of the dense test area: its level (minus its number), place, side, health and lamps. */
data class DenseNode(
    val level: Int,
    val lat: Double,
    val lon: Double,
    val faction: String?,
    val hp: Int,
    val res: Int,
)

/** Flat distance in metres between two nodes; [metersPerLonDeg] is the east-west scale at their latitude. */
fun distanceMeters(metersPerLonDeg: Double, a: DenseNode, b: DenseNode): Double =
    Math.hypot((b.lat - a.lat) * 111320.0, (b.lon - a.lon) * metersPerLonDeg)
