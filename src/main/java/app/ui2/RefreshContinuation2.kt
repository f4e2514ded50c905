/*
 * Suspends on ApiClient.refresh and returns whatever it yields unchanged.
 */
package app.ui2

private suspend fun refreshContinuation2(): Any? {
    return ApiClient.refresh()
}
