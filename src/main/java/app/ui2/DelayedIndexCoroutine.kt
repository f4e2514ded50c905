/*
 * Suspending call that returns ApiClient.load's result for the index fixed at construction.
 */
package app.ui2

class DelayedIndexCoroutine(private val index: Int) {
  suspend fun run() = ApiClient.load(index)
}
