/*
 * A composable label block. With no icon it shows only the bold, centred label of up to two lines.
 * With an icon it stacks the icon above that same label in a centred column, 6 dp apart.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.vector.ImageVector

class IconContent(
    private val painter: ImageVector?,
    private val label: String,
    private val size: Int,
    private val tint: Color,
) {
    @Composable
    fun Content() {
        if (painter == null) Theme.styledText(label, size, tint, bold = true, maxLines = 2, textAlign = TextAlign.Center)
        else Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // The icon size is the label's size plus 3, so size 14 gives 17.
            Theme.icon(painter, tint, size + 3)
            Theme.styledText(text = label, size = size, color = tint, bold = true, maxLines = 2, textAlign = TextAlign.Center)
        }
    }
}
