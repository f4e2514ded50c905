package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Waits briefly, then publishes the selection if it is still the current one.
private suspend fun delayedValueUpdate(
    id: Int?,
    start: Long,
    handler: MutableState<Int?>,
    state: MutableState<Any>,
    value: MutableState<Any?>,
) {
    // The selection is published only after a 350 ms hold.
    delay(350L)
    if (handler.value == id && SelectionLinks.isSelected(state)) { // a newer selection supersedes this timer.
        Haptics.stop()
        // The interval starts and ends at the same point.
        value.value = SelectionEvent(id!!, start..start, 20)
    }
}
