/*
 * Draws a title sized to fit the available width, with an optional caption underneath and a
 * counter indicator added after them in the same box. The counter state drives a graphics layer on
 * the text column, so the title and caption are transformed together. It must run inside a
 * BoxWithConstraints, because maxWidth comes from that scope.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign

class TitledTextBox(private val text: String, private val base: Int, private val broken: Boolean, private val color: Color, private val mirror: Boolean, private val suffix: String?) {
    @Composable
    fun BoxWithConstraintsScope.renderContent() {
        // Font size is computed from the text, the box's maxWidth, base and the system font scale,
        // so it is recomputed when the width changes.
        val size = DialogUi.shrinkFontSize(text, maxWidth.value, base.toFloat(), LocalDensity.current.fontScale)
        val counterState = rememberCounterState(0, broken)
        // Remembered on counterState and broken, so the same layer lambda is reused until either
        // of them changes.
        val layerBlock: GraphicsLayerScope.() -> Unit = remember(counterState, broken) {
            { counterState.applyLayer(this, broken) }
        }
        Column(
            modifier = Modifier.graphicsLayer(layerBlock),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Theme.styledText(text, size, color, true, maxLines = 1, mirror = mirror)
            if (suffix != null) {
                Theme.styledText(suffix, 11, color.copy(alpha = 0.75f), true, maxLines = 2, textAlign = TextAlign.Center)
            }
        }
        CounterIndicator(counterState, broken, style = ButtonStyle.Inline, tint = color)
    }
}
