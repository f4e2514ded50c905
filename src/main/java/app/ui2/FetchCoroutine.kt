package app.ui2

class FetchCoroutine(private val query: String) {
    suspend fun run() {
        // The result and any exception, including cancellation, are discarded.
        runCatching { ApiClient.fetch(query) }
    }
}
