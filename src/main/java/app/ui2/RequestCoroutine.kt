/*
 * Suspends on ApiClient.request and returns its result unchanged.
 */
package app.ui2

suspend fun requestCoroutine() = ApiClient.request()
