package app.ui2

internal data class Spot(val lat: Double, val lon: Double, val name: String?, val showSub: Boolean) {
    /**
     * showSub is printed under the name sub.
     */
    override fun toString(): String = "Spot(lat=$lat, lon=$lon, name=$name, sub=$showSub)"

    val latitude: Double get() = lat
    val longitude: Double get() = lon

    companion object {
        /** Seconds until [spot] may be recorded over again (rewrite_until); 0 when it may now. */
        fun cooldownSeconds(spot: Portal): Double = Portal.secondsUntilRewrite(spot)
    }
}
