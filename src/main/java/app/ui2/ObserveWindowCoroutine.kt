/*
 * Collects a snapshotFlow of ActionCase(18, this) with TrackerStateAction, suspending until
 * cancelled.
 */
package app.ui2

import androidx.compose.runtime.snapshotFlow

internal suspend fun GameViewModel.observeWindowCoroutine() {
    snapshotFlow(ActionCase(18, this)).collect(TrackerStateAction)
}
