/*
 * Renders one of three label styles: a full-width panel row with toggle mark and chevron, a
 * bordered single-line chip, or centered auto-shrinking text. The public constructors differ only
 * in parameter order, and that order alone fixes the private kind that content() switches on.
 */
package app.ui2

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal class LabelRow private constructor(private val kind: Int, private val amount: Color, private val text: String, private val flag: Boolean) {
    /**
     * Overload resolution on argument order picks the kind: (Color, String, Boolean) gives 1,
     * (Color, Boolean, String) gives 0, (String, Boolean, Color) gives 2.
     */
    constructor(amount: Color, text: String, flag: Boolean) : this(1, amount, text, flag)
    constructor(amount: Color, flag: Boolean, text: String) : this(0, amount, text, flag)
    constructor(text: String, flag: Boolean, amount: Color) : this(2, amount, text, flag)

    @Composable
    fun content() {
        when (kind) {
            0 -> {
                Row(
                    modifier = Theme.panel(amount, Modifier.fillMaxWidth()).heightIn(min = 24.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The mark is drawn active exactly when flag is false.
                    ToggleMark.draw(active = !flag, alignment = Alignment.Center, style = ToggleMarkStyles.standard)
                    // Weight 1 lets the text take the width left after the mark and chevron,
                    // wrapping to at most two lines.
                    Theme.styledText(text, 12, amount, true, Modifier.weight(1f), 2)
                    Theme.styledText("›", 14, ThemeColors.currentTheme().textSecondary, true)
                }
            }
            1 -> {
                Row(
                    modifier = Modifier.border(1.dp, amount, RectangleShape).padding(horizontal = 12.dp, vertical = 9.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Theme.styledText(text, 12, amount, true, maxLines = 1)
                    // With flag set, a second localized tag follows the text in the same colour.
                    if (flag) Theme.styledText(LocalizedText.localize("В ИГРЕ", "IN USE"), 12, amount, true, maxLines = 1)
                }
            }
            else -> {
                // Flag overrides the given colour with the theme's indigo.
                val color = if (flag) ThemeColors.currentTheme().indigo else amount
                Theme.styledText(text, 11, color, true, maxLines = 1, textAlign = TextAlign.Center, autoShrink = true)
            }
        }
    }
}
