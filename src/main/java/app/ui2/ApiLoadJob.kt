/*
 * Suspends until ApiClient.load() finishes and returns its result unchanged.
 */
package app.ui2

suspend fun ApiLoadJob(): Any? {
    return ApiClient.load()
}
