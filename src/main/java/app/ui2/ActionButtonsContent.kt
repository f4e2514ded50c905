/*
 * Lays out a label with take-out and put-down chips, choosing one row or a stacked column from the
 * available width. The content runs inside a BoxWithConstraintsScope, so maxWidth is known. An
 * estimated total width, built from the label and both localized chip texts, is compared against
 * it. Each chip passes on its enabled flag and click callback from the constructor.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.ActionIcons

internal class ActionButtonsContent(
    private val label: String,
    private val highlighted: Boolean,
    private val takeOutEnabled: Boolean,
    private val onTakeOut: () -> Unit,
    private val putDownColor: Long,
    private val putDownEnabled: Boolean,
    private val onPutDown: () -> Unit,
) {
    @Composable
    fun BoxWithConstraintsScope.Content() {
        // Rough single-line width estimate; falls back to a stacked layout when it does not fit.
        // Each character counts as 0.62 of the 12-unit font size, in dp. For example,
        // a 10-character label gives 10 × 7.44 + 8 = 82.4.
        val labelW = label.length * 0.62f * 12f + 8f
        // Running width up to the end of the take-out chip: its text estimate plus fixed 24 and
        // 21, added to the label width and an 8 gap. With a 10-character label and the English
        // text, 8 × 7.44 + 45 = 104.52, and adding 82.4 + 8 gives 194.92.
        val takeW = LocalizedText.localize("\u0414\u041e\u0421\u0422\u0410\u0422\u042c", "TAKE OUT").length * 0.62f * 12f + 24f + 21f + labelW + 8f
        val putW = LocalizedText.localize("\u041f\u041e\u041b\u041e\u0416\u0418\u0422\u042c", "PUT DOWN").length * 0.62f * 12f + 24f + 21f + takeW
        val labelC = if (highlighted) ThemeColors.currentTheme().accent else ThemeColors.currentTheme().text
        // The row is used only when the whole estimate fits. In the example above the total is 8 ×
        // 7.44 + 45 + 194.92 = 299.44 dp, so any narrower width stacks.
        if (putW <= maxWidth.value) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Theme.styledText(label, 12, labelC, true, Modifier.weight(1f), 1)
                Theme.chip(LocalizedText.localize("\u0414\u041e\u0421\u0422\u0410\u0422\u042c", "TAKE OUT"), ThemeColors.currentTheme().button, enabled = takeOutEnabled, leadingIcon = ActionIcons.takeOut(), onClick = onTakeOut)
                Theme.chip(LocalizedText.localize("\u041f\u041e\u041b\u041e\u0416\u0418\u0422\u042c", "PUT DOWN"), putDownColor, enabled = putDownEnabled, leadingIcon = ActionIcons.putDown(), onClick = onPutDown)
            }
        } else {
            // Stacked form: the label sits on its own line, and the two chips share the row below
            // in equal halves.
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Theme.styledText(label, 12, labelC, true, maxLines = 1)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Theme.chip(LocalizedText.localize("\u0414\u041e\u0421\u0422\u0410\u0422\u042c", "TAKE OUT"), ThemeColors.currentTheme().button, enabled = takeOutEnabled, modifier = Modifier.weight(1f), leadingIcon = ActionIcons.takeOut(), onClick = onTakeOut)
                    Theme.chip(LocalizedText.localize("\u041f\u041e\u041b\u041e\u0416\u0418\u0422\u042c", "PUT DOWN"), putDownColor, enabled = putDownEnabled, modifier = Modifier.weight(1f), leadingIcon = ActionIcons.putDown(), onClick = onPutDown)
                }
            }
        }
    }
}
