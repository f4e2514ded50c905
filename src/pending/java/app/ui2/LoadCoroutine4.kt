/*
 * Suspends on Instant.fetch and returns its result unchanged.
 */
package app.ui2

internal suspend fun loadCoroutine4() = Instant.fetch()
