/*
 * Map focus target; seq makes focuses on equal coordinates compare unequal.
 */
package app.ui2

data class MapFocus(
    val lat: Double,
    val lon: Double,
    val seq: Int,
    val fromLat: Double? = null,
    val fromLon: Double? = null,
    val inset: Float = 0f,
)
