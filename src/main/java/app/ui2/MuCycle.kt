/*
 * Immutable record pairing a required world board with an optional cell and prev.
 */
package app.ui2

data class MuCycle(
    val id: Int,
    val checkpoints: Int,
    val world: MuBoard,
    val cell: MuBoard?,
    val prev: MuPrev?,
)
