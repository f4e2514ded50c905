/*
 * Renders one slot. A filled slot becomes a clickable chip that shows the insert's card face under
 * a label in the current language. An empty slot draws a placeholder with its number.
 */
package app.ui2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import app.ui2.GameViewModel
import app.ui2.InsertCard
import app.ui2.LocalizedText

@Composable
fun BoxWithConstraintsScope.SlotBoxContent(
    insert: InsertCard?,
    game: GameViewModel,
    slotIndex: Int,
    onInsertSelected: MutableState<InsertCard?>,
    highlighted: Boolean,
    selected: MutableState<Int?>,
) {
    // The box's maximum width is handed both to the card face and to the empty-slot drawing.
    val span = maxWidth
    if (insert != null) {
        // A card counts as unread when isCardUnlocked returns false for it, and then the label
        // gets a localized unread suffix.
        val isUnread = !isCardUnlocked(game, insert)
        // Both language forms are built here and passed to LocalizedText.localize, Russian first,
        // as with the suffix below.
        val ru = "Вкладыш номер ${insert.number}, ${insert.title}"
        val en = "Insert #${insert.number}, ${insert.title}"
        val unlockedSuffix = if (isUnread) LocalizedText.localize(", не прочитан", ", unread") else ""
        val label = LocalizedText.localize(ru, en) + unlockedSuffix
        val cardInsert = insert
        // Remembered per card, so the click lambda stays the same object across recompositions
        // until the insert changes. A click stores the card in onInsertSelected.
        val onOpen = remember(cardInsert) { { onInsertSelected.value = cardInsert } }
        ChipWithCard(
            label = label,
            onClick = onOpen,
        ) {
            InsertCardFace(insert, span, isUnread, highlighted, selected)
        }
    } else {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .semantics { describeSlot(slotIndex) },
            contentAlignment = Alignment.Center,
        ) {
            // The placeholder is drawn under a centered "№" label, and the Box takes its semantics
            // from describeSlot.
            Canvas(Modifier.fillMaxSize()) { drawEmptySlot(span) }
            Theme.styledText("№$slotIndex", 12, ThemeColors.currentTheme().textSecondary, true, maxLines = 1)
        }
    }
}
