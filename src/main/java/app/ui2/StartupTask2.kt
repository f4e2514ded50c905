/*
 * Suspending task that authenticates the API client with the stored key.
 */
package app.ui2

class StartupTask2(
    private val key: String,
) {
    suspend fun run() {
        ApiClient.authenticate(key)
    }
}
