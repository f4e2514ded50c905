/*
 * Suspends to fetch everything from AppRepository, returning it untyped.
 */
package app.ui2

internal suspend fun loadCoroutine2(): Any? = AppRepository.fetchAll()
