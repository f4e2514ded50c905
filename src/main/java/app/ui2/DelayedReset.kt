/*
 * After a two-second delay, clears the owner's pending-round flag, then calls runSync(false).
 */
package app.ui2

import kotlinx.coroutines.delay

internal class DelayedReset(private val owner: GameViewModel) {

    suspend fun run() {
        delay(2000L)
        owner.hasPendingRound = false
        owner.runSync(false)
    }
}
