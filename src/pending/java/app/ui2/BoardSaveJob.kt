/*
 * Forwards its arguments to refreshIfChanged, always passing false as the final flag.
 */
package app.ui2

suspend fun saveBoardJob(forceReingredient: Portal, force: Boolean, skipReingredient: KeyInfo, context: String,
                         board: GameViewModel) {
    refreshIfChanged(forceReingredient, force, skipReingredient, context, board, false)
}
