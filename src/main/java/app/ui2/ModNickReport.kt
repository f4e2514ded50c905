/*
 * Bundles a player id, optional nick details, its complaint list and two flags.
 */
package app.ui2

data class ModNickReport(
    val playerId: Int,
    val nick: String?,
    val level: Int?,
    val faction: String?,
    val reports: List<ModNickComplaint>,
    val mine: Boolean,
    val old: Boolean,
)
