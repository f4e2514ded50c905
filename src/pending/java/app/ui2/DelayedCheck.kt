/*
 * Collects a snapshot flow built from StrikeOptionHandler and the view model into
 * DelayedCheckCollector, suspending until cancelled.
 */
package app.ui2

import androidx.compose.runtime.snapshotFlow

suspend fun delayedCheck(vm: GameViewModel) {
    snapshotFlow(StrikeOptionHandler(17, vm)).collect(DelayedCheckCollector)
}
