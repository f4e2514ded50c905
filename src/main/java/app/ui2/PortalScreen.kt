/*
 * Draws a small compass that counter-rotates by the given angle. The whole Box is rotated, so the
 * canvas rose (SemanticsLambda kind 11) and the localized north letter at the top centre turn
 * together. For example, 90 rotates everything 90 degrees anticlockwise. remember keeps one draw
 * lambda across recompositions.
 */
package app.ui2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment

@Composable
fun PortalScreen(screenStartPx: Double) {
    Box(
        modifier = Modifier.fillMaxSize().rotate(-screenStartPx.toFloat()),
        contentAlignment = Alignment.TopStart,
    ) {
        val drawCompass = remember { SemanticsLambda(11) as (DrawScope) -> Unit }
        Canvas(modifier = Modifier.fillMaxSize(), onDraw = drawCompass)
        Theme.styledText(
            text = LocalizedText.localize("С", "N"),
            size = 11,
            color = ThemeColors.currentTheme().accent,
            bold = true,
            modifier = Modifier.align(Alignment.TopCenter).padding(top = 1.dp),
        )
    }
}
