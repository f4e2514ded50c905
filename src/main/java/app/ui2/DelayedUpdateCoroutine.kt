package app.ui2

import kotlin.random.Random
import kotlinx.coroutines.delay

/**
 * delayMs must be zero or more, or nextLong throws on its bound.
 */
private suspend fun delayedUpdate(delayMs: Long, target: EndpointKind) {
    // Waits a random time of up to delayMs before refreshing
    delay(Random.nextLong(delayMs + 1L))
    EndpointRegistry.launchRefresh(target, 0L)
}
