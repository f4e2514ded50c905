/*
 * Draws one fixed-size item card: a gradient, bordered box holding the item icon, its label, its
 * count with an optional lock icon, an overlay and an optional selection mark. The label's
 * estimated width decides a compact layout with a smaller icon, tighter spacing and up to two
 * label lines.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock

class CodeRowContent(
    private val shape: Shape,
    private val item: ItemInfo,
    private val selected: Boolean?,
    private val count: Int,
    private val locked: Boolean,
) {
    @Composable
    operator fun invoke() {
        // Long labels wrap to two lines, so the icon and the spacing shrink to make room.
        val isLong = Strings.itemLabel(item.code).length * 0.62f * 11f > 80f

        // The background fades from the item color at 14% opacity to the theme surface, and the
        // border uses the item color at 70%.
        Box(
            modifier = Modifier
                .size(86.dp, 124.dp)
                .clip(shape)
                .background(
                    Brush.verticalGradient(
                        listOf(item.color.copy(alpha = 0.14f), ThemeColors.currentTheme().surface)
                    )
                )
                .border(1.dp, item.color.copy(alpha = 0.7f), shape)
        ) {
            Column(
                modifier = Modifier.fillMaxSize().padding(vertical = if (isLong) 6.dp else 8.dp),
                verticalArrangement = Arrangement.spacedBy(if (isLong) 2.dp else 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ItemIcon(item, if (isLong) 40 else 46)
                Theme.styledText(
                    Strings.itemLabel(item.code),
                    11,
                    item.color,
                    true,
                    Modifier.padding(horizontal = 3.dp),
                    if (isLong) 2 else 1,
                    TextAlign.Center,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Theme.styledText(count.toString(), 20, ThemeColors.currentTheme().text, true, maxLines = 1)
                    // The lock icon appears beside the count only when the item is locked.
                    if (locked) {
                        Icon(
                            Icons.Filled.Lock,
                            ThemeColors.currentTheme().textSecondary,
                            12,
                            contentDescription = LocalizedText.localize("закрыто", "locked"),
                        )
                    }
                }
            }
            // Drawn after the column so it sits on top, sized to cover the whole card.
            ItemOverlay(item.code, item.color, shape, Modifier.matchParentSize())
            // A null selection shows no mark; true or false is passed on to SelectionMark.
            selected?.let {
                SelectionMark(it, Modifier.align(Alignment.TopEnd).padding(4.dp))
            }
        }
    }
}
