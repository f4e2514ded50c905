/*
 * Wraps one ApiClient.fetch call for the text and returns its result.
 */
package app.ui2

class FetchJob(private val text: String) {
    suspend fun run(): Any? {
        return ApiClient.fetch(text)
    }
}
