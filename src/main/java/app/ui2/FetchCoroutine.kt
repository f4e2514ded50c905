package app.ui2

class FetchCoroutine(private val query: String) {
    suspend fun run() {
        // The result is discarded; any exception, including cancellation, propagates to the caller.
        runCatching { ApiClient.fetch(query) }.getOrThrow()
    }
}
