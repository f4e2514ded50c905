/*
 * Holds one crystal's id, map position, image and beam strings, flags and level.
 */
package app.ui2

data class Crystal(
    val id: Int,
    val at: LatLon,
    val image: String,
    val beam: String,
    val active: Boolean,
    val neu: Boolean,
    val level: Int
)
