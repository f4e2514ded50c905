/*
 * Scrolls a list to just above the pixel offset stored for the target item in lastReceivedCount,
 * then marks that item as requested for 2.5 s.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.ui2.GameViewModel
import app.ui2.SubFocusKey
import app.ui2.SubItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ItemRefresher(
    val focusedItem: SubFocusKey?,
    val app: GameViewModel,
    val targetItem: SubItem?,
    val lastReceivedCount: HashMap<Int, Int>,
    val items: MutableState<List<*>?>,
    val itemGate: androidx.compose.foundation.ScrollState,
    val density: Density,
    val requestedItemId: MutableState<Int?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (focusedItem == null || items.value == null) return

        // Cleared whenever something is focused and items are loaded, even with no target item.
        app.syncState.lastSync.value = null
        val itemToWatch = targetItem ?: return

        // Let the next frame pass before scrolling.
        withFrameNanos { }

        val previous = lastReceivedCount[itemToWatch.id]
        if (previous != null) {
            // Targets 24 dp above the stored offset, clamped at 0: at density 2, 100 gives 52 and
            // 30 gives 0.
            val safeTarget = maxOf(0, previous - with(density) { 24.dp.roundToPx() })
            itemGate.scrollTo(safeTarget)
        }
        requestedItemId.value = itemToWatch.id
        // Cancellation during this wait leaves requestedItemId set.
        delay(2500L)
        requestedItemId.value = null
    }
}
