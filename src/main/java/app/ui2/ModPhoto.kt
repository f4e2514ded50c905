/*
 * Describes one photo with its votes. Only id, mine, up, down and reasons are always present.
 */
package app.ui2

data class ModPhoto(
    @JvmField
    val id: Int,
    val url: String?,
    val w: Int?,
    val h: Int?,
    val created: Double?,
    val portalName: String?,
    val portalPhoto: String?,
    val author: String?,
    val mine: Boolean,
    val up: Int,
    val down: Int,
    val myVote: String?,
    val reasons: List<ModReason>,
)
