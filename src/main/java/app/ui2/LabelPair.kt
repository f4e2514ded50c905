/*
 * Draws a full-width card at least 150dp tall with three centered rows: a title with an optional
 * badge, a subtitle and a note. The border, tint and shadow use the given color and get stronger
 * when highlighted.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable internal fun LabelPair(title: String, subtitle: String, color: Color, note: String, highlighted: Boolean, shape: Shape, badge: String?) {
    // Modifier order matters here. The outer vertical padding sits outside the shadow, and the
    // last padding keeps the content inside the border. Highlighted gives a 10dp shadow, a 22%
    // alpha fill and a 2.5dp border. Otherwise there is no shadow, the fill is transparent and the
    // border is 1.5dp.
    Column(
        Modifier.fillMaxWidth().heightIn(min = 150.dp).padding(vertical = if (highlighted) 2.dp else 0.dp)
            .shadow(if (highlighted) 10.dp else 0.dp, shape, ambientColor = color, spotColor = color)
            .background(color.copy(alpha = if (highlighted) 0.22f else 0f), shape)
            .border((if (highlighted) 2.5 else 1.5).dp, color, shape)
            .padding(horizontal = 8.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // TitleSubtitleContent lays out the title and badge inside a full-width box that centers
        // them.
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { TitleSubtitleContent(title, color, badge) }
        // The subtitle uses the theme text color at 85% alpha, so it reads slightly softer than
        // full-strength text.
        Text(subtitle, fontSize = 11, color = ThemeColors.currentTheme().text.copy(alpha = 0.85f), textAlign = TextAlign.Center)
        Text(note, fontSize = 11, color = ThemeColors.currentTheme().textSecondary, textAlign = TextAlign.Center)
    }
}
