/*
 * Suspending wrapper that returns what ApiClient.fetch gives for r.
 */
package app.ui2

class FetchTask(val r: Int) : suspend () -> Any? {
    override suspend fun invoke(): Any? = ApiClient.fetch(r)
}
