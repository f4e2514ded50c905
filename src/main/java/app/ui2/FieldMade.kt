/*
 * Immutable record of an id, a Long, flags and optional area, ids and center.
 */
package app.ui2

data class FieldMade(
    val id: Int,
    val mu: Long,
    val areaKm2: Double?,
    val third: String?,
    val test: Boolean,
    val ap: Int?,
    val thirdId: Int?,
    val center: LatLon?
)
