/*
 * Lays out two labelled canvases side by side: a large on-the-card drawing sized from the
 * available width, and a fixed 32 dp on-the-map drawing. Both draw through CardCanvasDrawer with
 * the same inputs, differing only in the last argument, 0 or 1.
 */
package app.ui2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun BoxWithConstraintsScope.CardLayoutContent(
    dataSource: Any,
    balance: MutableState<Boolean>,
    rowIndex: Int,
    colIndex: Int,
    seed: Long,
) {
    // Width less 32, capped at 340; a maxWidth of 300 gives 268.
    val available = minOf(maxWidth.value - 32f, 340f)
    // 21% of that, held between 46 and 80: 268 gives 56.28.
    val iconSize = minOf(80f, maxOf(46f, 0.21f * available))
    // With 268 and 56.28: 134 − 28.14 − 28.14 − 6 = 71.72, above the floor of 30, then doubled to
    // 143.44 dp; the floor keeps the canvas at least 60 dp.
    val identityPair = maxOf(30f, available / 2 - iconSize / 2 - iconSize * 0.5f - 6) * 2
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Keyed on all five inputs, so the draw lambda is rebuilt only when one of them
            // changes.
            val onDrawCard = remember(dataSource, balance, rowIndex, colIndex, seed) {
                CardCanvasDrawer(dataSource, rowIndex, colIndex, seed, balance, 0)
            }
            Canvas(modifier = Modifier.size(identityPair.dp), onDraw = onDrawCard)
            Theme.styledText(LocalizedText.localize("В КАРТОЧКЕ", "ON THE CARD"), 12, ThemeColors.currentTheme().secondary)
        }
        Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            val onDrawMap = remember(dataSource, balance, rowIndex, colIndex, seed) {
                CardCanvasDrawer(dataSource, rowIndex, colIndex, seed, balance, 1)
            }
            Canvas(modifier = Modifier.size(32.dp), onDraw = onDrawMap)
            Theme.styledText(LocalizedText.localize("НА КАРТЕ", "ON THE MAP"), 12, ThemeColors.currentTheme().secondary)
        }
    }
}
