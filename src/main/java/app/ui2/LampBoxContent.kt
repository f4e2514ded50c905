/*
 * Lays out an info panel and a round start button, either side by side or stacked, depending on
 * the available width and the font scale. BoxWithConstraints supplies the width in dp. Each part
 * is wrapped as a composable lambda taking a Modifier, so the same content can get fillMaxWidth in
 * a Column or a weight in a Row.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

@Composable
fun LampBoxContent(
    showTitle: Boolean,
    showSubtitle: Boolean,
    selected: MutableIntState,
    onClick: () -> Unit
) {
    BoxWithConstraints {
        // This is a raw dp number, so the 359 threshold is in dp, not pixels. For example, 360 dp
        // at font scale 1.0 gives a Row, while the same width at scale 1.3 gives a Column.
        val screenWidthDp = this.maxWidth.value
        // Narrow screens or large font scales stack the parts vertically.
        val compact = screenWidthDp < 359f || LocalDensity.current.fontScale >= 1.3f

        val info: @Composable (Modifier) -> Unit = { modifier ->
            ScreenLambda3(showTitle, compact, showSubtitle, selected, modifier)
        }
        val button: @Composable (Modifier) -> Unit = { modifier ->
            RoundStartButton(compact, onClick, modifier)
        }

        if (compact) {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // When stacked, the info panel sits above the button, the reverse of the row
                // order.
                info(Modifier.fillMaxWidth())
                button(Modifier.fillMaxWidth())
            }
        } else {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The weights are 1:2 after spacing. For example, 400 dp minus 8 dp leaves 392 dp,
                // giving about 131 dp for the button and 261 dp for the info panel.
                button(Modifier.weight(1f))
                info(Modifier.weight(2f))
            }
        }
    }
}
