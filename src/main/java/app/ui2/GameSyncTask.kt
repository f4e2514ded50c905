/*
 * Refreshes the given game by delegating to refreshGame and suspending until it returns.
 */
package app.ui2

suspend fun syncGame(game: GameViewModel) {
    refreshGame(game)
}
