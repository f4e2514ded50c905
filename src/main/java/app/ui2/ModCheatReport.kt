/*
 * One player's cheat report entry: identity, reporter count, raw reports, first timestamp, flags,
 * admin URL.
 */
package app.ui2

data class ModCheat(
    val playerId: Int,
    val nick: String?,
    val level: Int?,
    val faction: String?,
    val reporters: Int?,
    val reports: List<*>,
    val firstTs: Double?,
    val old: Boolean,
    val mine: Boolean,
    val adminUrl: String?
)
