package app.ui2

import kotlinx.coroutines.delay

// Waits 450 ms, then stores the given state and marks it ready.
internal suspend fun delayedStateUpdate(viewModel: GameViewModel, state: SubFocusKey) {
    delay(450L)
    val clock = viewModel.clock
    // The spot is stored before ready flips, so anything reacting to ready sees it.
    clock.pendingSpot.value = state
    clock.ready.value = true
}
