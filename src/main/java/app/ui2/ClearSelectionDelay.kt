/*
 * After a delay, clears albumStateFlow unless retryCount2 no longer equals the token given at
 * creation, or leaveState is true.
 */
package app.ui2

import kotlinx.coroutines.delay

internal class ClearSelectionDelay(
    private val delaySeconds: Double,
    private val viewModel: GameViewModel,
    private val token: Int,
) {
    suspend fun run() {
        // Converts seconds to milliseconds, e.g. 1.5 becomes 1500.
        delay((this.delaySeconds * 1000).toLong())
        if (viewModel.retryCount2 == this.token && !(viewModel.leaveState.value as Boolean)) {
            viewModel.albumStateFlow.value = null
        }
    }
}
