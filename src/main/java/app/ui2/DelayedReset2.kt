/*
 * A later change to version cancels a pending clear.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** Clears [trend] after [delay] ms unless [version] has changed from [expectedVersion] meanwhile. */
suspend fun delayedReset2(delay: Long, expectedVersion: Int, version: MutableIntState, trend: MutableState<Any?>) {
    // A zero or negative delay checks the version at once without suspending.
    if (delay > 0) kotlinx.coroutines.delay(delay)
    if (version.intValue == expectedVersion) trend.value = null
}
