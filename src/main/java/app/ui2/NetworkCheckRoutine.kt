/*
 * Resumes location tracking, waits briefly for a fix, then settles the session. If the model is
 * online it is marked ready. Without a fix it may refresh the status directly. Otherwise it runs a
 * sync.
 */
package app.ui2

import app.core.AppLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.NetworkCheckRoutine(model: GameViewModel) {
    val tracker = model.locationTracker
    if (tracker.paused) tracker.resume()
    var cur = 0
    // Give the location tracker up to 24 x 250 ms to get a fix
    while (!model.locationTracker.hasFix() && cur < 24) { delay(250); cur++ }
    if (model.isOnline()) { model.sessionReady = true; return }
    // The status refresh happens only when hiddenNeedsRetry is set; if the flag is clear, the
    // routine returns without syncing.
    if (!model.locationTracker.hasFix() && ApiClient.ready) {
        if (!model.hiddenNeedsRetry) return
        try {
            val fresh = ApiClient.requestStatus()
            model.applyState(fresh.state, true)
            // lastSeenTime is reset to 0 after the fresh state is applied.
            model.lastSeenTime = 0L
            model.busyFlag.value = false
            if (model.hiddenNeedsRetry) { model.hiddenNeedsRetry = false; model.appendLog(LocalizedText.localize("СЕТЬ ЕСТЬ", "NETWORK BACK")) }
        } catch (e: CancellationException) { throw e }
        catch (e: Exception) {
            // Cancellation is rethrown before this handler, so only other failures are logged
            // here. A retry is scheduled only when networking is enabled and the error is
            // recoverable.
            AppLog.d("net check: ", GameViewModel.describeError(e), model); model.stopLocation()
            if (NetworkState.enabled && ApiClient.isRecoverable(e)) model.scheduleRetry()
        }
        return
    }
    // Reached when a fix exists or ApiClient is not ready.
    model.runSync(false)
}
