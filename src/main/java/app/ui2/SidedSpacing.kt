package app.ui2

/**
 * This is a plain holder. Start and end are not checked against each other.
 */
class SidedSpacing(
    val id: Int,
    val location: LatLon,
    val start: Int,
    val end: Int,
    val side: String,
)
