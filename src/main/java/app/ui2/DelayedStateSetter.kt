/*
 * Waits ten seconds and then sets the given card-stats flag to true.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun delayedStateSetter(cardStatsExpanded: MutableState<Boolean>) {
    delay(10_000L)
    cardStatsExpanded.value = true
}
