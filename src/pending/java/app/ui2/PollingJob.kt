package app.ui2

import kotlinx.coroutines.delay

/**
 * Runs until cancelled, adding to AppLog every 5 seconds.
 */
private suspend fun pollingJob(player: s0.Z_2) { while (true) { delay(5000L); AppLog.add(player, 1) } }
