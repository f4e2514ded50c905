/*
 * Holds one map detail level and counts the finite zoom thresholds a zoom value reaches.
 */
package app.ui2

internal data class MapLod(
    val tier: String,
    val partial: Boolean,
    val portalsHidden: Int,
    val zoomAll: Double?,
    val zoomActive: Double?,
    val steps: List<Number>,
    val hash: String?,
    val fieldMinKm2: Double?,
    val portalsCut: Boolean,
    val linksCut: Boolean,
    val fieldsCut: Boolean,
) {
    /** Число конечных порогов, которых достигает [zoom]; null, если порогов нет. */
    fun `indext`(zoom: Double): Int? {
        val thresholds = (listOfNotNull(zoomAll, zoomActive) + steps)
            .filter { it.toDouble().isFinite() }
            .ifEmpty { return null }
        var index = 0
        for (t in thresholds) {
            // Order does not matter: thresholds 10, 14 and 16 at zoom 14 give 2, since equality
            // counts.
            if (zoom >= t.toDouble()) index++
        }
        return index
    }
}
