/*
 * Once a second, publishes the current epoch time in seconds to `currentTime`; as soon as it
 * reaches `phaseTimer.applyAt`, starts the view model's countdown with 0 and stops looping.
 */
package app.ui2

import androidx.compose.runtime.MutableDoubleState
import kotlinx.coroutines.delay

class TimerCoroutine3(
    private val phaseTimer: FactionPending,
    private val viewModel: GameViewModel,
    private val currentTime: MutableDoubleState,
) {
    suspend fun run() {
        while (true) {
            val now = System.currentTimeMillis() / 1000.0
            currentTime.doubleValue = now
            val remaining = currentTime.doubleValue >= phaseTimer.applyAt
            if (remaining) {
                viewModel.startCountdown(0L)
                return
            }
            delay(1000)
        }
    }
}
