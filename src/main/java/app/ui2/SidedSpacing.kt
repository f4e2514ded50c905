/*
 * Plain holder pairing an id and location with start, end and side values.
 */
package app.ui2

class SidedSpacing(
    val id: Int,
    val location: LatLon,
    @JvmField
    val start: Int,
    @JvmField
    val end: Int,
    @JvmField
    val side: String,
)
