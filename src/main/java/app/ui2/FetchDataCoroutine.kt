/*
 * Suspends on ApiClient.fetch and returns its result untyped.
 */
package app.ui2

suspend fun fetchData(): Any? = ApiClient.fetch()
