/*
 * Clears the loading message, then loads history cards into cardsState. On failure it logs the
 * error, leaves the old cards and shows the no-connection message.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.logging.AppLog
import java.util.concurrent.CancellationException

class LoadHistoryAction(
    val client: GameViewModel,
    val loadingState: MutableState<String?>,
    val cardsState: MutableState<List<Any?>>) {
    suspend fun run() {
        loadingState.value = null
        try {
            cardsState.value = client.retryOnScreenCall(ResultFetcher(1), false)
        } catch (e: CancellationException) { throw e
        } catch (e: Exception) {
            AppLog.log("hidden: ", GameViewModel.describeError(e), client)
            loadingState.value = Messages.noConnectionMessage() }
    }
}
