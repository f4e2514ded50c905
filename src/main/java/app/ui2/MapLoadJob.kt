/*
 * Forwards the repository and map unchanged to discardItems and returns its result.
 */
package app.ui2

internal suspend fun discardItemsJob(repository: GameViewModel, data: Map<Any, Any>) = discardItems(repository, data)
