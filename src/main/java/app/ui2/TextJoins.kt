package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

// ---- text helpers under the names their callers use; all draw with Theme.styledText ----

/** [Theme.styledText] in its compiled call form, under the name the report screens use; a null [size] is 13. */
fun Label(text: String, size: Number?, color: Color, bold: Boolean, modifier: Modifier?, maxLines: Int, textAlign: TextAlign?, letterSpacing: Float, extraBold: Boolean, composer: Composer, changed: Int, defaults: Int) =
    Theme.styledText(text, size ?: 13, color, bold, modifier, maxLines, textAlign, letterSpacing, extraBold, composer, changed, defaults)

/** Text in the theme's text color unless [color] is given. */
@Composable
fun ThemedText(text: String, fontSize: Number = 13, color: Color = ThemeColors.getTextColor(), bold: Boolean = false) {
    Theme.styledText(text, fontSize, color, bold)
}

/** Body text; one line unless [multipleLines], then up to [maxLines]. */
@Composable
fun Theme.BodyText(text: String, fontSize: Number, color: Color, multipleLines: Boolean = false, maxLines: Int = Int.MAX_VALUE) {
    styledText(text, fontSize, color, maxLines = if (multipleLines) maxLines else 1)
}

/** [BodyText] with a size in sp. */
@Composable
fun Theme.BodyText(text: String, fontSize: TextUnit, color: Color, multipleLines: Boolean = false, maxLines: Int = Int.MAX_VALUE) {
    BodyText(text, fontSize.value, color, multipleLines, maxLines)
}
