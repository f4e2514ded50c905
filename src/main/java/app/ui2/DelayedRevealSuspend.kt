/*
 * Suspends for 450 ms in the calling coroutine, then sets the owner's pending flag.
 */
package app.ui2

import kotlinx.coroutines.delay

class DelayedRevealSuspend(
    private val owner: GameViewModel
) {
    suspend fun run() {
        delay(450L)
        owner.setPendingFlag(true)
    }
}
