package app.ui2

/**
 * Suspends until ApiClient.sync completes; its exceptions reach the caller uncaught.
 */
private suspend fun poll() {
    ApiClient.sync()
}
