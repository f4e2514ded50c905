/*
 * Suspending wrapper that runs ApiClient.refresh and returns its result untyped.
 */
package app.ui2

class RefreshTask {
    suspend fun run(): Any? {
        return ApiClient.refresh()
    }
}
