/*
 * Waits for the toast's duration, clears the map marker only if the current scan still has the
 * toast's id, then shows the next toast after 180 ms.
 */
package app.ui2

import kotlinx.coroutines.delay

class StaleSelectionClearer(private val selection: Toast, private val viewModel: GameViewModel) {
    suspend fun clear() {
        delay(selection.durationMs)
        val current = viewModel.getScan()
        if (current != null && current.id == selection.id) viewModel.mapMarkerState.value = null
        delay(180L)
        viewModel.showNextToast()
    }
}
