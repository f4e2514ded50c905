package app.ui2

import kotlinx.coroutines.delay

/**
 * Через 450 мс снова выставляет флаг уведомления.
 */
internal class DelayedHide(private val viewModel: GameViewModel) {
    suspend fun run() {
        // Cancelling the job within 450 ms leaves the flag unchanged.
        delay(450)
        viewModel.setNotificationFlag(true)
    }
}
