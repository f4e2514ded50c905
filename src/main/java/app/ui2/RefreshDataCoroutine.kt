/*
 * Makes the same ApiClient.fetch call as fetchData and returns its untyped result.
 */
package app.ui2

suspend fun refreshData(): Any? = ApiClient.fetch()
