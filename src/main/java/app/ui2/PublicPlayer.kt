/*
 * Public profile of one player; most fields may be null, but faction_changed, prev_nicks and
 * rounds must always be set.
 */
package app.ui2

data class PublicPlayer(
    val id: Int,
    val name: String?,
    val nick: String?,
    val avatar_url: String?,
    val faction: String?,
    val level: Int?,
    val ap: Int?,
    val bot: Boolean?,
    val since: Double?,
    val stats: Map<String, Any?>?,
    val medals: ArrayList<String>?,
    val labels: Map<String, Any?>?,
    val missions: ArrayList<String>?,
    val hidden: Boolean?,
    val faction_changed: Boolean,
    val prev_nicks: List<String>,
    val rounds: Int,
)
