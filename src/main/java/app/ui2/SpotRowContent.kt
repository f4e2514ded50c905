/*
 * Holds the inputs of one spot-list row and draws it in Compose, either as an item row or as an
 * action button, chosen by kind. The first secondary constructor sets kind 0 with an ItemInfo as
 * the item. The second sets kind 1 with a label string. Content's casts rely on this pairing, so
 * the primary constructor needs kind 0 with an ItemInfo, or any other kind with a String.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

internal class SpotRowContent(
    private val kind: Int,
    private val count: Int,
    private val title: String,
    private val selected: Boolean,
    private val item: Any,
) {
    constructor(info: ItemInfo, selected: Boolean, title: String, count: Int) : this(0, count, title, selected, info)
    constructor(count: Int, title: String, label: String, selected: Boolean) : this(1, count, title, selected, label)

    @Composable
    fun Content() {
        // Only kind 0 draws the item row; any other value, not just 1, goes to the button branch.
        when (kind) {
            0 -> {
                val info = item as ItemInfo
                // Selection raises the fill alpha from 0.06 to 0.14, the border width from 1 to
                // 1.5 dp and the border alpha from 0.6 to 1. The row height stays fixed either
                // way.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .height(Dimens.ICON_SIZE)
                        .background(info.color.copy(alpha = if (selected) 0.14f else 0.06f), RectangleShape)
                        .border(
                            if (selected) 1.5.dp else 1.dp,
                            info.color.copy(alpha = if (selected) 1f else 0.6f),
                            RectangleShape,
                        )
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    renderReward(info, 30)
                    // The text column gets the width left over after the reward icon.
                    Column(
                        modifier = Modifier.weight(1f, true),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            val label = Strings.itemLabel(info.code)
                            // The label takes the leftover width of the line, and the count to its
                            // right keeps its natural width.
                            Theme.styledText(label, 12, info.color, true, Modifier.weight(1f, true), 1)
                            Theme.styledText("×$count", 12, info.color, true, maxLines = 1)
                        }
                        val rarity = Strings.rarityLabel(title, info.variant)
                        // A null rarity label is drawn as an empty string rather than skipped.
                        Theme.styledText(rarity ?: "", 11, info.color.copy(alpha = 0.85f), maxLines = 1)
                    }
                }
            }
            else -> {
                // The count, title, label and selection pass through unchanged; none of the
                // item-row styling above applies here.
                drawActionButton(
                    count,
                    title,
                    item as String,
                    selected
                )
            }
        }
    }
}
