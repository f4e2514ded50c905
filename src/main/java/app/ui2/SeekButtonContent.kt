/*
 * Draws the label of a seek button that shows a score. Direction 0 gives a rewind label with the
 * marker before the score. Every other value gives a forward label with the marker after it. Each
 * uses its own accent color.
 */
package app.ui2

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity

@Composable
fun BoxWithConstraintsScope.SeekButtonContent(target: FactionScore, direction: Int) {
    when (direction) {
        0 -> {
            val prefix = "◀◀ REW "
            val coreText = Messages.formatScore(target.muScore)
            val formatted = prefix + coreText
            val fontScale = LocalDensity.current.fontScale
            Theme.BodyText(
                text = formatted,
                fontSize = DialogUi.fitFontSize(formatted, maxWidth, 12f, fontScale),
                color = ThemeColors.currentTheme().rewindAccent,
                multipleLines = true,
                maxLines = 1,
            )
        }

        else -> {
            val coreText = Messages.formatScore(target.muScore)
            val formatted = coreText + " FWD ▶▶"
            val fontScale = LocalDensity.current.fontScale
            Theme.BodyText(
                text = formatted,
                fontSize = DialogUi.fitFontSize(formatted, maxWidth, 12f, fontScale),
                color = ThemeColors.currentTheme().forwardAccent,
                multipleLines = true,
                maxLines = 1,
            )
        }
    }
}
