/*
 * Handles one keyboard action on a grid of tiles. First it settles the elapsed-time and
 * pending-timer states through ModMediaItem. Then, only when the index state is medium, it plays a
 * tap and undoes one step: it clears a non-empty selection, or else empties one cell of
 * previousSet. The cell is the one at the counter if that cell is filled, or otherwise the one
 * just before it.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableLongState

object SelectionSync {
    fun <T> handleKeyboardAction(
        selection: MutableList<*>,
        maxCount: Int,
        previousSet: MutableList<List<T>>,
        pendingSet: MutableList<Int>,
        selectedState: MutableState<SizeVariant>,
        clock: MutableLongState,
        indexState: MutableState<SizeVariant>,
        sizeState: MutableIntState,
        lastIndex: MutableState<Int>,
        rangeState: MutableState<Int>,
        countState: MutableIntState,
        flagState: MutableState<Int?>,
        counter: MutableIntState
    ): Unit {
        // The elapsed time is flushed before the pending timer is finished, and both happen before
        // indexState is read below, so the check sees the state after these updates.
        ModMediaItem.flushElapsedTime(selectedState, clock, indexState, sizeState, false)
        ModMediaItem.finishPendingTimer(
            indexState,
            lastIndex,
            rangeState,
            clock,
            selectedState,
            countState
        )
        if (indexState.value == SizeVariant.medium) {
            Haptics.playTap()
            // A non-empty selection takes priority: clearing it and resetting flagState is the
            // whole action, and no cell is touched.
            if (selection.isNotEmpty()) {
                selection.clear()
                flagState.value = null
            } else {
                val activeIndex = counter.intValue
                val ghostTile = emptyList<T>()
                // When the counter is at or past maxCount, the filled-cell test is skipped and the
                // action falls through to stepping back.
                if (activeIndex < maxCount) {
                    val cellAlreadyFilled = ModMediaItem.isCellFilled(
                        counter.intValue,
                        previousSet,
                        pendingSet
                    )
                    // A filled cell at the counter is emptied in place and the counter stays put.
                    // pendingSet.remove on a list of Int removes the value, not the position.
                    if (cellAlreadyFilled) {
                        previousSet[counter.intValue] = ghostTile
                        pendingSet.remove(counter.intValue)
                        return
                    }
                }
                // Example: counter 3, maxCount 5, cell 3 empty, so the counter becomes 2,
                // previousSet[2] is emptied and the value 2 leaves pendingSet. At counter 0
                // nothing changes.
                if (counter.intValue > 0) {
                    counter.intValue = counter.intValue - 1
                    previousSet[counter.intValue] = ghostTile
                    pendingSet.remove(counter.intValue)
                }
            }
        }
    }
}
