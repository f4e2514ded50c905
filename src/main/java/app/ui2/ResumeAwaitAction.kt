/*
 * Suspending wrapper returning whatever ApiClient.resumeAwait yields, typed Any?.
 */
package app.ui2

internal suspend fun resumeAwaitAction(): Any? {
    return ApiClient.resumeAwait()
}
