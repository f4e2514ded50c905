/*
 * Every five seconds calls AppLog.add with the player state and 1, until cancelled.
 */
package app.ui2

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableIntState

private suspend fun pollingJob(player: MutableIntState) { while (true) { delay(5000L); AppLog.add(player, 1) } }
