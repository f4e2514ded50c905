/*
 * Renders a card: a square tile holding an animated node path drawn from mirror's path and bypass,
 * with text and color shown as two captions beneath it. The broken flag only changes how strongly
 * the tile is tinted and outlined, and suffix is passed through as the drawing's progress.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

class InfoCard(private val broken: Boolean, private val text: String, private val color: String, private val size: List<*>, private val mirror: CommandGlyph, private val suffix: Float) {
    @Composable
    fun show() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val accent = ThemeColors.currentTheme().primary
            // Broken raises the fill alpha from 0.06 to 0.16, and the border below likewise goes
            // from 0.3 to 0.9, so a broken card stands out in the same accent hue.
            val tileColor = accent.copy(alpha = if (broken) 0.16f else 0.06f)
            val shape = RectangleShape
            // The tile is at most 92 dp wide and kept square by aspectRatio(1f), so in a narrow
            // column it shrinks but stays square.
            Box(
                modifier = Modifier
                    .widthIn(max = 92.dp)
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .background(tileColor, shape)
                    .border(1.dp, accent.copy(alpha = if (broken) 0.9f else 0.3f), shape)
                    .padding(6.dp),
                contentAlignment = Alignment.Center
            ) {
                drawNodePath(size, mirror.path, null, accent, bypass = mirror.bypass, progress = suffix, animate = true)
            }
            Theme.styledText(text, 12, ThemeColors.currentTheme().primary, true, maxLines = 1)
            Theme.styledText(color, 12, ThemeColors.currentTheme().secondary, maxLines = 2, textAlign = TextAlign.Center)
        }
    }
}
