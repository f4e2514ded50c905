/*
 * Immutable profile counters; only next_level_ap can be null.
 */
package app.ui2

data class ProfileStats(
    val ap: Int,
    val level: Int,
    val next_level_ap: Int?,
    val xm: Int,
    val xm_max: Int,
    val captures: Int,
    val unique_portals: Int,
    val hacks: Int,
)
