package app.ui2

import androidx.compose.runtime.MutableState

/**
 * Repeats [PollStep] indefinitely when [enabledState] is set on entry.
 */
suspend fun syncLoopCoroutine(enabledState: MutableState<Boolean>, counter: ElapsedClock) {
    // The flag is read only once. After entry, only cancellation ends the loop.
    if (!enabledState.value) return
    while (true) {
        ComposeUpdater.runStep(PollStep(counter, 2))
    }
}
