package app.ui2

internal data class Spot(val lat: Double, val lon: Double, val name: String?, val showSub: Boolean) {
    /**
     * showSub is printed under the name sub.
     */
    override fun toString(): String = "Spot(lat=$lat, lon=$lon, name=$name, sub=$showSub)"

    val latitude: Double get() = lat
    val longitude: Double get() = lon
}
