/*
 * Holds a mission id, optional title and its ap and xm values.
 */
package app.ui2

data class StampSeries(
    val missionId: Int,
    val title: String?,
    val ap: Int,
    val xm: Int,
)
