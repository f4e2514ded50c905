/*
 * Waits, then asks EndpointRegistry to select a URL for one endpoint kind and records the outcome
 * in that kind's slots. Success resets the streak and makes the URL current; failure, when enabled
 * and initialized, schedules another attempt with growing delay.
 */
package app.ui2

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Откладывает очередную проверку адреса на время роста очереди неудач. */
internal class RetryTask(
    private val delayMillis: Long,
    private val source: EndpointKind,
) {
    suspend fun run() {
        val found = try {
            if (delayMillis > 0) delay(delayMillis)
            EndpointRegistry.selectUrl(source)
        } catch (t: CancellationException) {
            throw t
        } catch (_: Exception) {
            null
        } finally {
            EndpointRegistry.refreshRunning[source.ordinal].set(false)
        }
        if (found != null) {
            EndpointRegistry.failStreaks[source.ordinal] = 0
            EndpointRegistry.okUrls[source.ordinal] = found
            synchronized(EndpointRegistry.lock) {
                EndpointRegistry.cooldowns.remove(found)
                EndpointRegistry.setCurrentUrl(found, source)
            }
        } else if (StateHolder.enabled && AppContext.initialized) {
            val streak = ++EndpointRegistry.failStreaks[source.ordinal]
            // Delay doubles per failure: streak 1 gives 2000 ms, 3 gives 8000, and from 6 on 64000
            // is capped to 60000.
            val next = minOf(60000L, 1000L shl minOf(streak, 6))
            EndpointRegistry.refreshJobs[source.ordinal] =
                EndpointRegistry.scope.launch { DelayedUpdateCoroutine(next, source).run() }
        }
    }
}
