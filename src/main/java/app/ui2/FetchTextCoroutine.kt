/*
 * Suspends on ApiClient.fetchText with the stored text and returns its result.
 */
package app.ui2

class FetchTextCoroutine(private val text: String) {
    suspend fun run() = ApiClient.fetchText(text)
}
