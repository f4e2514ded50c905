package app.ui2

/**
 * Keeps separate size and weight values for the flat and ring styles.
 */
internal class TerrainPalette(val flat: String, val ring: String, val colors: LatLon?, val flatSize: Double,
                              val ringSize: Double, val flatWeight: Double, val ringWeight: Double)
{
    /** The palette's location, as the distance sort reads it. */
    @JvmField
    val geo: LatLon? = colors
}
