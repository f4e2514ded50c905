/*
 * Draws one list cell whose layout is picked by index: a menu row, an icon box, a canvas drawing
 * of a bitmap, or a progress card. The item arrives untyped and is cast to the type its branch
 * expects, so an index that does not match the item throws ClassCastException during composition.
 * The single color tints the icons, labels and progress bar.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width

class ListItemRenderer(private val item: Any, private val color: Color, private val index: Int) {
    @Composable
    operator fun invoke() {
        // Index 0 is a menu row, 1 an icon, 2 a bitmap, and any other value, negatives included, a
        // progress item.
        when (index) {
            0 -> {
                val entry = item as MenuEntry
                // Disabled entries stay drawn but fade to 35% alpha; the row is 44 dp tall.
                Row(
                    modifier = Modifier.fillMaxWidth().size(Float.NaN.dp, 44.dp)
                        .alpha(if (entry.enabled) 1f else 0.35f),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val icon = entry.icon
                    if (icon != null) {
                        AppIcon(icon, color, 20, Modifier.width(22.dp))
                    }
                    // weight(1f) gives the label whatever width the fixed-size icon and arrow
                    // leave, pushing the arrow to the row's end.
                    Theme.styledText(entry.label, 13, color, true, Modifier.weight(1f))
                    if (entry.hasArrow) {
                        AppIcon(arrowRightIcon(), color, 16)
                    }
                }
            }
            1 -> Box(modifier = Modifier.size(44.dp), contentAlignment = Alignment.Center) {
                AppIcon(item as ImageVector, color, 18)
            }
            2 -> {
                val shape = item as androidx.compose.ui.graphics.ImageBitmap
                // remember is keyed on both shape and color, so the draw lambda is rebuilt only
                // when either changes.
                androidx.compose.foundation.Canvas(Modifier.fillMaxSize(), remember(shape, color) { ShapeLambda(shape, color, 4) })
            }
            else -> {
                val goal = item as ProgressItem
                // clearAndSetSemantics drops the children's text semantics and uses only those set
                // by the ItemLambda, which is remembered per goal.
                Column(
                    modifier = Modifier.fillMaxWidth().clearAndSetSemantics(remember(goal) { ItemLambda(28, goal) }),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ItemIcon(goal.iconKey, goal.kind)
                    Theme.styledText(goal.title, 11, ThemeColors.currentTheme().secondary, true, maxLines = 1)
                    Theme.styledText(Labels.kindLabel(goal.kind), 11, color)
                    val target = goal.target
                    // With no target the bar is drawn full at 1.0; otherwise goal.progress is
                    // passed as given.
                    ProgressBar(if (target == null) 1.0 else goal.progress, color, 3, Modifier.fillMaxWidth())
                    val current = goal.current
                    // Shows "current / target" when a target is set, otherwise just the current amount.
                    val amountText = target?.let {
                        // Example: current 3.0 and target 10 give formatAmount(3.0) + " / " +
                        // formatAmount(10.0).
                        Labels.formatAmount(current) + " / " + Labels.formatAmount(it.toDouble())
                    } ?: Labels.formatAmount(current)
                    Theme.styledText(amountText, 11, ThemeColors.currentTheme().tertiary, maxLines = 1)
                }
            }
        }
    }
}
