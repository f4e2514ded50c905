/*
 * Runs once per second while the scope is active. Each pass pushes the tracker's interval to its
 * location provider, records the first fix's accuracy and collects nearby items. It launches a
 * state refresh when the timeout elapses or the tracker should pause.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

suspend fun CoroutineScope.fixPollLoop(tracker: Tracker) {
    // Starts large so the first pass always triggers a refresh
    var lastSentAt = Long.MAX_VALUE / 2
    while (isActive) {
        tracker.locationProvider.setIntervalMillis(tracker.updateInterval())
        tracker.locationProvider.getLastLocation()?.let {
            tracker.markFirstRun("first_fix", "±${it.accuracy.toInt()} m")
        }
        tracker.collectNearby()
        // This is true only once per pause: the tracker is unpaused, the provider has samples and
        // the tracker is offline.
        val shouldPause = !tracker.isPaused && tracker.locationProvider.hasSamples() && !tracker.online
        if (lastSentAt >= tracker.timeoutMs || shouldPause) {
            if (shouldPause) {
                tracker.isPaused = true
            }
            launch { tracker.refreshState() }
            lastSentAt = 0
        }
        delay(1000)
        // With timeoutMs 5000, the refresh repeats after five one-second delays.
        lastSentAt += 1_000
    }
}
