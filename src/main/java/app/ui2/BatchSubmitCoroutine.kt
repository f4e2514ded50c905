/*
 * Forwards a list of items to ApiClient.submitBatch and returns its result unchanged.
 */
package app.ui2

internal suspend fun batchSubmit(list: List<Any?>): Any? = ApiClient.submitBatch(list)
