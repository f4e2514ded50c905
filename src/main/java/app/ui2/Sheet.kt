/*
 * Immutable record pairing an id and side with LatLon points and two flags.
 */
package app.ui2

data class Sheet(
    val id: Int,
    val side: String,
    val pts: List<LatLon>,
    val fresh: Boolean,
    val test: Boolean,
)
