/*
 * Logs the game out, then clears its connected flag even if logout throws.
 */
package app.ui2

class ClearBusyFlag(private val game: GameViewModel) {

    suspend fun run() {
        try {
            game.logout()
        } finally {
            game.isConnectedState.value = false
        }
    }
}
