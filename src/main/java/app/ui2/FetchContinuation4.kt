/*
 * Suspends on ApiClient.fetch with the query and returns its result unchanged.
 */
package app.ui2

private suspend fun fetchContinuation4(query: String): Any? {
    return ApiClient.fetch(query)
}
