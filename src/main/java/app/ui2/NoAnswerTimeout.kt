/*
 * After 75 s, if actionSeq still equals requestId while connected, bumps actionSeq, clears
 * connectedState and logs.
 */
package app.ui2

import kotlinx.coroutines.delay

private suspend fun noAnswerTimeout(
    game: GameViewModel,
    requestId: Int,
): Unit {
    delay(75000)
    if (game.actionSeq == requestId && game.isConnected()) {
        game.actionSeq++
        game.connectedState.value = false
        game.logMessage("action: no answer in 75 s \u2192 buttons free")
    }
}
