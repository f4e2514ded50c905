/*
 * Builds a lazy-grid cell lambda. For index i it takes the i-th (itemId, card) pair, so i must be
 * below items.size. It draws a SlotBox inside a full-width box whose height follows a 2.5 by 3.3
 * width-to-height ratio. The anchored and insertTarget states pass through unchanged for SlotBox
 * to use.
 */
package app.ui2

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

fun itemRowContent2(
    items: List<Pair<Int, InsertCard>>,
    host: GameState,
    anchored: MutableState<InsertCard?>,
    insertMode: Boolean,
    insertTarget: MutableState<Int?>,
): @Composable LazyGridItemScope.(Int) -> Unit = { i ->
    val (itemId, card) = items[i]
    BoxWithConstraints(Modifier.fillMaxWidth().aspectRatio(2.5f / 3.3f)) {
        SlotBox(
            card,
            host,
            itemId,
            anchored,
            insertMode,
            insertTarget,
        )
    }
}
