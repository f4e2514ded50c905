package app.ui2

import kotlinx.coroutines.delay

// Waits 550 ms, then passes the candidate to the owner.
class DelayedCommit(
    private val owner: GameViewModel,
    private val candidate: Portal,
) {
    suspend operator fun invoke() {
        // Cancelling the calling coroutine during the delay skips the commit.
        delay(550L)
        owner.commit(candidate)
    }
}
