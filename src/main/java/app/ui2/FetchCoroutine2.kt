/*
 * Suspends to fetch the item at index from AppRepository, returning it untyped.
 */
package app.ui2

internal suspend fun fetchCoroutine2(index: Int): Any? = AppRepository.fetch(index)
