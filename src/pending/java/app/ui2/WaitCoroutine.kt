package app.ui2

import java.io.Serializable

/**
 * Returns whatever fetchLatestRelease yields, typed only as Serializable.
 */
private suspend fun waitForRelease(manager: UpdateManager): Serializable = manager.fetchLatestRelease()
