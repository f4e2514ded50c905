/*
 * Sends the task request with authentication and retries, then applies the returned player state.
 * Failures other than cancellation become an error report.
 */
package app.ui2

import java.util.concurrent.CancellationException

/** Выполнить запрос и применить полученное состояние. */
private suspend fun GameViewModel.sendTask() {
    try {
        val response = retryOnScreenCall(requireEnergy = false) {
            apiCall(auth = true) { api.sendTask(SendTaskRequest(LEVEL_ENERGY_COST)) }
        }
        applyState(response.me, requireEnergy = false)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        reportError("me: ", GameViewModel.describeError(e))
    }
}
