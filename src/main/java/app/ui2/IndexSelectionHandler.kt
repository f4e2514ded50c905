/*
 * Handles a tap on cell i. It acts only when the size variant is medium or small, i is in range,
 * the cell is filled and no pair is pending. In that case it settles the elapsed time and the
 * pending timer through GameScreens3, plays a pulse and clears the cell from the shared snapshot
 * state.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.geometry.Offset

/** Обработка нажатия на ячейку с заданным индексом. */
class IndexSelectionHandler(
    private val size: Int,
    private val highlighted: SnapshotStateList<Any?>,
    private val cells: SnapshotStateList<Any?>,
    private val occupiedIndices: SnapshotStateList<Any?>,
    private val selectionState: MutableState<Any?>,
    private val pendingPair: MutableState<Offset?>,
    private val filterState: MutableState<Any?>,
    private val levelState: MutableState<Any?>,
    private val rangeState: MutableState<Any?>,
    private val scrollIndex: MutableIntState,
    private val indexState: MutableIntState,
    private val countState: MutableIntState,
    private val elapsedClock: MutableLongState,
) : Function1<Int, Unit> {
    override fun invoke(i: Int) {
        val selection = selectionState
        // Any other selection value, null included, makes the tap do nothing.
        if (selection.value == SizeVariant.medium || selection.value == SizeVariant.small) {
            // Negative indices, and indices of size or more, are dropped before any state is
            // touched.
            if (i >= 0 && i < size) {
                val cellList = cells
                val occupied = occupiedIndices
                // A non-null pendingPair blocks clearing, so taps are ignored while a pair offset
                // is pending.
                if (GameScreens3.isCellFilled(i, cellList, occupied) && pendingPair.value == null) {
                    val filter = filterState
                    val clock = elapsedClock
                    GameScreens3.flushElapsedTime(filter, clock, selection, scrollIndex, false)
                    val range = rangeState
                    val index = indexState
                    GameScreens3.finishPendingTimer(selection, levelState, range, clock, filter, index)
                    val pulseState = Haptics.levelState
                    Haptics.playAmbientPulse()
                    highlighted.clear()
                    // The cell is replaced by an empty list instead of being removed, so later
                    // cells keep their indices.
                    cellList.set(i, emptyList<Any?>())
                    // On a list of Any?, remove takes the value i, not the position.
                    occupied.remove(i)
                    countState.i(i)
                }
            }
        }
    }
}
