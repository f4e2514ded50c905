/*
 * Suspending task that runs the API client's initialization on each call.
 */
package app.ui2

class InitTask {
    suspend fun run() {
        ApiClient.initialize()
    }
}
