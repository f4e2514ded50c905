package app.ui2

/**
 * Binds loadInserts to one view model so it can be launched as a suspend action.
 */
class RunAutoCheckAction(val client: GameViewModel) {
    suspend fun run() { GameScreens3.loadInserts(client) }
}
