package app.ui2

import java.io.Serializable

/**
 * Returns whatever fetchLatestRelease yields, typed only as Serializable.
 */
private suspend fun waitForRelease(manager: UpdateManager): Serializable = manager.fetchLatestRelease()

/** Fetches the latest release and the minimum app version, as a Pair. */
internal class WaitCoroutine(private val manager: UpdateManager) : suspend (kotlinx.coroutines.CoroutineScope) -> Serializable {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Serializable = waitForRelease(manager)
}
