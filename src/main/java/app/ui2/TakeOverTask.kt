/*
 * Sends a take-over request and applies the response's me state, then plays a pulse; any failure
 * other than cancellation is logged and shown as a no-connection notice for 2200 ms.
 */
package app.ui2

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class TakeOverTask(private val controller: GameViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            controller.applyState((controller.retryOnScreenCall(TakeOverRequest(), false) as AuthResponse).me, true)
            Haptics.playAmbientPulse()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            controller.logMessage("take_over: " + GameViewModel.describeError(e))
            controller.recordPlace(Messages.noConnectionMessage(), ThemeColors.currentTheme().danger, 2200L)
        } finally {
            // This runs in every case, including cancellation, so the controller is always
            // unpaused.
            controller.setPaused(false)
        }
    }
}
