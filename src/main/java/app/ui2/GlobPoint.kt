/*
 * Plain value: string id, latitude, longitude and a nullable xm.
 */
package app.ui2

data class XMGlob(
    val id: String,
    val lat: Double,
    val lon: Double,
    val xm: Int?,
)
