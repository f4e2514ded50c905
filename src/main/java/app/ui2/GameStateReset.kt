/*
 * Waits the given delay, then clears the pending round and calls runSync(false).
 */
package app.ui2

import kotlinx.coroutines.delay

internal suspend fun gameStateReset(delayMillis: Long, viewModel: GameViewModel) {
    delay(delayMillis)
    viewModel.hasPendingRound = false
    viewModel.runSync(false)
}
