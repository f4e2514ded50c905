/*
 * Draws one insert card centred in a box, with a chip overlay when the shared selection pair names
 * this card's id and a copy-count badge at the bottom end when there is more than one copy.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

// A card with the overlay for the picked card and a badge with the number of copies.
@Composable
fun BadgeComposable(item: InsertCard, size: Float, selected: Boolean, enabled: Boolean, selectionState: MutableState<Pair<Int, Int?>?>) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.Center,
    ) {
        InsertCardContent(card = item, size = size, synth = true, active = selected)
        // Overlay on the card that is currently picked.
        val live = selectionState.value
        if (live != null && live.first == item.id) {
            // Keying on the second element restarts the overlay's state whenever the same card is
            // picked again with a new value.
            key(live.second) {
                val chipColor = Theme.accentColor(item.title ?: "c")
                val alphaScale = 0.16f * size
                // The callback compares against the captured pair, so dismissing never clears a
                // newer selection made meanwhile.
                val onDone = remember(live) {
                    { if (selectionState.value == live) selectionState.value = null }
                }
                ChipOverlay(
                    chipColor = chipColor,
                    mid = enabled,
                    alphaScale = alphaScale,
                    onDismiss = onDone,
                )
            }
        }
        // A null count counts as one copy, so no badge shows; copies = 3 shows ×3.
        val copyCount = item.copies ?: 1
        if (copyCount > 1) {
            // Font size is the larger of 9 and 12% of size, divided by the density (at least 1);
            // size 200 at density 2 gives 24 / 2 = 12.
            BadgeText(
                text = "×$copyCount",
                fontSize = Math.max(9f, size * 0.12f) / Math.max(1f, LocalDensity.current.density),
                color = ThemeColors.currentTheme().highlight,
                bold = true,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(4.dp)
                    .background(Theme.accentColor(item.title ?: "c"), RectangleShape)
                    .padding(horizontal = 4.dp, vertical = 1.dp),
            )
        }
    }
}
