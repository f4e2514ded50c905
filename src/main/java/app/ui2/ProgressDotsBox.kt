/*
 * Draws a small marker at the bottom edge of a BoxWithConstraints, centred in one of four equal
 * slots across its width. The draw lambda from ColorLambdas is remembered per color.
 */
package app.ui2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.Alignment

/** Centers a 14 x 8 dp canvas at (index + 0.5) / 4 of the available width. */
class ProgressDotsBox(private val color: Long,
    private val index: Int) {

    @Composable operator fun BoxWithConstraintsScope.invoke() {
        // With index 1 and a width of 200 dp, the centre is 1.5 / 4 × 200 = 75 dp; indexes 0 to 3
        // stay within the width.
        val centerX = (index + 0.5f) / 4f * maxWidth
        // 7 dp is half the 14 dp width, so subtracting it centres the canvas; the same 7 dp moves
        // it down below the bottom edge.
        val markerOffset = 7.dp
        val onDraw = remember(color) { ColorLambdas(color, 24) }
        Canvas(
            Modifier.align(Alignment.BottomStart)
                .offset(centerX - markerOffset, markerOffset)
                .size(14.dp, 8.dp),
            onDraw)
    }
}
