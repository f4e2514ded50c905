/*
 * Asks ApiClient for six nonces. Cancellation is rethrown, and any other failure is only logged.
 */
package app.ui2

import java.util.concurrent.CancellationException

internal suspend fun GameViewModel.submitNonces() {
    try {
        ApiClient.requestNonces(6)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLog.report("nonces: ", describeError(e), this)
    }
}
