/*
 * Place record in which any of the four fields may be null.
 */
package app.ui2

data class FeedPlace(
    val id: Int?,
    val name: String?,
    val lat: Double?,
    val lon: Double?,
)
