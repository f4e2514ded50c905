/*
 * Renders the backpack contents as a composable: a warning when slots are full or the per-spot
 * limit is reached, then an empty-state message or a two-column grid of item chips with a detail
 * card for the selected item. Selection is read from `selected` and is only changed through
 * `onSelect`. The bottom row offers cancel and put-on when a listed item is selected. Put-on
 * records the item in `dragState`, launches `inventory.putOn` in `scope`, then clears the
 * selection. Otherwise a single close or cancel button is shown.
 */
package app.ui2

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class BackpackPanel(private val used: Int, private val capacity: Int, private val ownedHere: Int, private val perSpotLimit: Int, private val items: List<String>, private val buttonColor: Color, private val onSelect: (String?) -> Unit, private val inventory: GameViewModel, private val enabled: Boolean, private val scope: CoroutineScope, private val actions: GlyphGrid, private val selected: MutableState<String?>, private val dragState: MutableState<String?>) {
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The full-backpack warning takes precedence, so with used=5 and capacity=5 only "No
            // free slots." shows, even if ownedHere also reached perSpotLimit.
            if (used >= capacity) {
                Theme.styledText(
                    LocalizedText.localize("\u0421\u0432\u043e\u0431\u043e\u0434\u043d\u044b\u0445 \u043c\u0435\u0441\u0442 \u043d\u0435\u0442.", "No free slots."),
                    12,
                    ThemeColors.currentTheme().warning
                )
            } else if (ownedHere >= perSpotLimit) {
                Theme.styledText(
                    LocalizedText.localize(
                        "\u041e\u0442 \u0442\u0435\u0431\u044f \u043d\u0430 \u0442\u043e\u0447\u043a\u0435 \u0443\u0436\u0435 $ownedHere \u2014 \u0431\u043e\u043b\u044c\u0448\u0435 \u043d\u0435\u043b\u044c\u0437\u044f.",
                        "You already have $ownedHere here. That's the limit."
                    ),
                    12,
                    ThemeColors.currentTheme().warning
                )
            }
            val current = items
            val isEmpty = current.isEmpty()
            // Read once so the chip highlight, detail card and bottom buttons all reflect the same
            // selection in this composition.
            val selectedItem = selected.value
            if (isEmpty) {
                Theme.styledText(
                    LocalizedText.localize(
                        "\u0412 \u0440\u0430\u043d\u0446\u0435 \u043d\u0435\u0442 \u043f\u0440\u0438\u043c\u043e\u0447\u0435\u043a. \u0418\u0445 \u0434\u0430\u044e\u0442 \u0445\u0430\u043a\u0438.",
                        "No gizmos in your backpack. Hack spots to find some."
                    ),
                    14,
                    ThemeColors.currentTheme().textSecondary
                )
            } else {
                // Items are paired into rows, so 7 items give 4 rows with a single chip in the
                // last one.
                val rows = current.chunked(2)
                // At most 4 rows are sized for and any further rows scroll. With 3 items, 2 rows
                // give ICON_SIZE*2 + PADDING*1 of height.
                val displayRows = min(rows.size, 4)
                val maxScrollHeight = Dimens.ICON_SIZE * displayRows + Dimens.PADDING * max(0, displayRows - 1)
                // Height changes over 150 ms as items are added or removed, instead of jumping.
                val animatedHeight by animateDpAsState(maxScrollHeight, tween(150), label = "modGrid")
                val scrollState = rememberScrollState()

                AvatarEntryAnim(GlitchAnim.PLAY) {
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .height(animatedHeight)
                            .verticalScroll(scrollState),
                        verticalArrangement = Arrangement.spacedBy(Dimens.PADDING)
                    ) {
                        rows.forEach { row ->
                            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(Dimens.PADDING)) {
                                row.forEach { id ->
                                    ChipRow(id, selectedItem == id, onSelect, enabled = enabled, scope = scope)
                                }
                                // An icon-sized blank fills the empty second cell so a lone chip
                                // keeps the same width and position as chips in full rows.
                                if (row.size == 1) {
                                    Spacer(Modifier.size(Dimens.ICON_SIZE))
                                }
                            }
                        }
                    }
                }
                // A selection that is no longer in the list, for example an item just put on,
                // shows no detail card.
                if (selectedItem != null && selectedItem in current) {
                    val ii = ItemInfo(selectedItem)
                    // Rarity colour is used as a faint 6% fill and a 50% border around the card.
                    val rarityBgColor = ii.color.copy(alpha = 0.06f)
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .background(rarityBgColor, RectangleShape)
                            .border(1.dp, ii.color.copy(alpha = 0.5f), RectangleShape)
                            .padding(10.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Theme.styledText(Strings.itemTitle(ii), 13, ii.color, true)
                        GameScreens.ItemEffects(ii)
                    }
                }
            }
            // The same membership check as the card, so an empty list or a stale selection falls
            // through to the single button.
            if (selectedItem != null && selectedItem in current) {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppButton(Strings.cancelLabel(), buttonColor, modifier = Modifier.weight(1f), height = 48.dp, onClick = { onSelect(null) })
                    // The click handler uses the local `selectedItem`, so clearing the selection
                    // right after launching does not change which item `putOn` receives;
                    // `dragState` is set first.
                    AppButton(
                        LocalizedText.localize("\u041f\u041e\u0421\u0422\u0410\u0412\u0418\u0422\u042c", "PUT ON"),
                        buttonColor,
                        true,
                        enabled,
                        Modifier.weight(1.4f),
                        48.dp,
                        onClick = {
                            dragState.value = selectedItem
                            scope.launch { inventory.putOn(selectedItem, actions) }
                            onSelect(null)
                        }
                    )
                }
            } else {
                // An empty backpack offers close, a non-empty one with nothing selected offers
                // cancel; both only call onSelect(null).
                val emptyLabel = if (current.isEmpty()) Strings.closeLabel() else Strings.cancelLabel()
                AppButton(emptyLabel, buttonColor, modifier = Modifier.fillMaxWidth(), height = 48.dp, onClick = { onSelect(null) })
            }
        }
    }
}
