/*
 * Holds a key, owner, list of LatLon points, count and one lat/lng pair.
 */
package app.ui2

class RouteData(
    @JvmField
    val owner: LayerKind?,
    val key: String,
    val items: List<LatLon>,
    val count: Int,
    val lat: Double,
    val lng: Double,
)
