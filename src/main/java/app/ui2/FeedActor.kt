/*
 * Holds one feed actor's id, name, side and bot and hidden flags, all nullable.
 */
package app.ui2

data class FeedActor(
    val id: Int?,
    val name: String?,
    val side: String?,
    val bot: Boolean?,
    val hidden: Boolean?
)
