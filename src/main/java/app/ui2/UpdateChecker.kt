/*
 * Runs an update check and always lifts suppression afterwards. fetchAndApply gets the release and
 * remote version on the IO dispatcher, records the check time, removes old APKs, and then either
 * publishes an Availability state and decides whether to show the prompt, or clears the pending
 * flag and any Availability state. A forced check adds user-facing messages, both on failure and
 * when no update is found, and also clears prefetch when it finishes.
 */
package app.ui2

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateChecker(private val updateRequest: UpdateManager, private val force: Boolean, private val silent: Boolean) {
    suspend fun check() {
        try {
            fetchAndApply(updateRequest, force)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            updateRequest.context.logMessage("update check: " + (e.message ?: e.javaClass.simpleName))
            if (force) updateRequest.lastError.value = LocalizedText.localize(
                "Не удалось проверить обновление: нет связи. Попробуй ещё раз.",
                "Couldn't check for updates: no connection. Try again."
            )
        } finally {
            // finish runs after success, failure and cancellation alike.
            finish(updateRequest, force)
        }
    }

    private suspend fun fetchAndApply(updateRequest: UpdateManager, force: Boolean) {
        // The result is cast to a pair of release and version string; any other shape throws here,
        // and check catches it.
        val result = withContext(Dispatchers.IO, WaitCoroutine(updateRequest)) as Pair<*, *>
        val release = result.first as ApkRelease?
        val remoteVersion = result.second as String?
        AppContext.prefs.edit()
            .putLong("update_checked_at", System.currentTimeMillis())
            .putString("update_site_version", release?.version ?: "")
            .apply()
        UpdateManager.deleteOldApks(updateRequest, release)
        // checking is only ever set to true here, never back to false.
        if (remoteVersion != null && CardBuilder.isNewerVersion(remoteVersion)) {
            updateRequest.checking.value = true
        }

        val lastError = updateRequest.lastError
        // Only releases with a version code above 2246 count as updates
        if (release != null && release.code > 2246) {
            val required = updateRequest.isUpdateRequired()
            updateRequest.setState(Availability(release, required))
            lastError.value = null
            // laterAt is 0 when the prompt was never postponed, so sinceLater is the full epoch
            // time and the prompt shows.
            val laterAt = AppContext.prefs.getLong("update_later_" + release.code, 0L)
            // A postponed prompt shows again after 12 hours
            if (!force && !required && !silent) {
                val sinceLater = System.currentTimeMillis() - laterAt
                // A negative gap, such as a postponement stamp later than the current clock, also
                // shows the prompt.
                if (0L > sinceLater || sinceLater >= 43_200_000L) {
                    updateRequest.setPromptVisible(true)
                }
            } else {
                // Forced, required and silent checks all make the prompt visible without looking
                // at the postponement time.
                updateRequest.setPromptVisible(true)
            }
        } else {
            // When no release qualifies, the pending flag is removed and an Availability state is
            // replaced by the placeholder.
            AppContext.prefs.edit().remove("update_pending").apply()
            if (updateRequest.getState() is Availability) updateRequest.setState(DefaultPlaceholder.INSTANCE)
            if (force) lastError.value = LocalizedText.localize(
                "У тебя последняя версия — 0.8.2239.",
                "You're on the latest version (0.8.2239)."
            )
        }
    }

    private fun finish(updateRequest: UpdateManager, force: Boolean) {
        updateRequest.setSuppressed(false); if (force) updateRequest.setPrefetch(false)
    }
}
