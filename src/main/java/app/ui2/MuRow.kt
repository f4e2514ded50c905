/*
 * One player row: id, name, faction, optional level, mu, hidden flag and rounds.
 */
package app.ui2

data class MuRow(
    val id: Int, val name: String, val faction: String, val level: Int?,
    val mu: Long, val hidden: Boolean, val rounds: Int,
)
