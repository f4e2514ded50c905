/*
 * Suspends on ApiClient.loadData and returns whatever that call yields.
 */
package app.ui2

class LoadDataCoroutine {
    suspend fun run() = ApiClient.loadData()
}
