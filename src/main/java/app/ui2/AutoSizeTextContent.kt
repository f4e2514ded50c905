/*
 * Renders centered text inside a BoxWithConstraints, with the font size and line limit taken from
 * DialogUi.layoutTextSize.
 */
package app.ui2

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

internal class AutoSizeTextContent(
    private val text: String,
    private val size: Float,
    private val textColor: Long
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // maxWidth.value is the box width in dp, so the size follows the box's current
        // constraints.
        val (fontSize, maxLines) = DialogUi.layoutTextSize(text, scope.maxWidth.value, size)
        Theme.styledText(text, fontSize, textColor, true, maxLines = maxLines, textAlign = TextAlign.Center)
    }
}
