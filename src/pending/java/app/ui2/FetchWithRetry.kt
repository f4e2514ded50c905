/*
 * Submits a query, repeating it while the request answers RETRY, and reflects progress in the
 * loading and error states.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun fetchWithRetry(
    state: GameViewModel,
    delayMs: MutableIntState,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    query: String,
    onDone: () -> Unit,
    result: MutableState<QuerySettings?>,
) {
    // A zero delayMs skips the fetch entirely, leaving loading and error untouched.
    if (delayMs.intValue == 0) return
    loading.value = true
    error.value = null

    // Back off exponentially (2s, 4s, 8s, 8s, ...) while the request asks for a retry.
    var waitMs = 2000L
    var fa: Any?
    while (true) {
        val value = result.value
        // Without settings the limit defaults to 16.
        val d = value?.limit ?: 16
        fa = Requests.submit(state, query, d)
        if (fa === FetchResult.RETRY) {
            delay(waitMs)
            waitMs = minOf(waitMs * 2, 8000L)
        } else {
            break
        }
    }
    loading.value = false
    // Null means success; a String result becomes the error, and any other non-null result sets
    // the error to null.
    if (fa == null) {
        onDone()
        return
    }
    error.value = fa as? String
}
