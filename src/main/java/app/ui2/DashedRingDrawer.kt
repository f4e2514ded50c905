/*
 * Draws a circular crop preview in four layers: the image scaled and shifted so the current crop
 * frame fills the canvas, a dark mask outside the inscribed oval, a frame-colored border around
 * the canvas, and a dashed white circle. The frame is read from valueState on each call, so a
 * change to that state shows on the next draw.
 */
package app.ui2

import android.graphics.DashPathEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.toComposePathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

internal class DashedRingDrawer(
    private val width: Int,
    private val height: Int,
    private val brush: ImageBitmap,
    private val valueState: MutableState<CropFrame>,
) : Function1<DrawScope, Unit> {
    override fun invoke(drawContext: DrawScope) {
        val bounds = valueState.value.toBounds(width, height)
        // Scale comes from width only; for example, a 200-pixel-wide crop on a 600-pixel canvas
        // gives 3, so the image is drawn three times larger and offset by -left*3 and -top*3,
        // putting the crop's top-left corner at the canvas origin.
        val scale = drawContext.size.width / bounds.width
        drawContext.drawImage(
            image = brush,
            dstOffset = IntOffset((-bounds.left * scale).roundToInt(), (-bounds.top * scale).roundToInt()),
            dstSize = IntSize((width * scale).roundToInt(), (height * scale).roundToInt()),
            filterQuality = FilterQuality.Medium,
        )
        drawContext.drawPath(
            path = Path().apply {
                // With EvenOdd, the area covered by both the rectangle and the oval stays
                // unfilled, so only the corners outside the oval are darkened.
                fillType = PathFillType.EvenOdd
                addRect(Rect(Offset.Zero, drawContext.size))
                addOval(Rect(Offset.Zero, drawContext.size))
            },
            color = Color.Black.copy(alpha = 0.6f),
        )
        drawContext.drawRect(
            color = ColorRes.palette.frameColor,
            style = Stroke(
                width = with(drawContext) { 1.dp.toPx() }
            ),
        )
        // The radius is half the width and the center is the canvas center, so the circle touches
        // the left and right edges; dashes are 6 dp on and 5 dp off.
        drawContext.drawCircle(
            color = Color.White.copy(alpha = 0.35f),
            radius = drawContext.size.width / 2,
            style = Stroke(
                width = with(drawContext) { 1.dp.toPx() },
                pathEffect = DashPathEffect(
                    floatArrayOf(
                        with(drawContext) { 6.dp.toPx() },
                        with(drawContext) { 5.dp.toPx() },
                    ),
                    0.0f,
                ).toComposePathEffect(),
            ),
        )
    }
}
