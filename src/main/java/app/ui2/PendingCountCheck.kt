package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Suspend: update the count, then clear the view model state when it matches the target and show after a delay.
class PendingCountCheck(
    private val list: ArrayList<Int>,
    private val maxCount: Int,
    private val viewModel: GameViewModel,
    private val target: Portal,
    private val count: MutableIntState,
    private val visible: MutableState<Boolean>,
) {
    suspend fun run() {
        // Take the count from the list, else the default capped at 8.
        val newCount = (list.lastOrNull() as Int?) ?: minOf(8, maxCount)
        // Update the counter.
        count.intValue = newCount
        // The state points at this target: clear it, wait, then show.
        if (viewModel.errorCodeState.value == target.id) {
            // Cleared before waiting, so another run for the same target no longer matches and
            // cannot show twice.
            viewModel.errorCodeState.value = null
            // If cancelled during this wait, the state stays cleared but visible is never set.
            delay(450)
            visible.value = true
        }
    }
}
