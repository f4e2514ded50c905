/*
 * Packs eleven draw and layer callbacks into one function object: caseIndex, fixed at
 * construction, picks the behaviour each time the object is invoked. Cases 0, 4, 5, 9 and the
 * default cast the argument to DrawScope, and the rest cast it to GraphicsLayerScope, so the
 * caller must pass the matching receiver. Every case except the default reads state.value as a
 * Number, usually an animated 0..1 progress. Cases that use !! need a non-null state, while cases
 * 1, 2 and 3 tolerate null.
 */
package app.ui2

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.dp
import kotlin.math.max

class GraphicsLambda(private val state: State<*>?, private val caseIndex: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> with(p1 as DrawScope) {
                val width = size.width
                val contentHeight = size.height
                // Maps progress 0..1 to a sweep from -0.8 to 6.0 widths. With a width of 100, the
                // band starts at x = -80 and ends at x = 600, so it enters from off the left and
                // leaves well past the right.
                val startX = (state!!.value as Number).toFloat() * (6.8f * width) + -0.8f * width
                // The rect spans from -0.3 to 1.3 heights, so the band still covers the top and
                // bottom edges after the 25° tilt about the centre.
                rotate(degrees = 25f, pivot = center) {
                    val colors = listOf(Color.Transparent, Color.White.copy(alpha = 0.35f), Color.Transparent)
                    val bandWidth = width * 0.35f
                    drawRect(
                        brush = Brush.horizontalGradient(colors, startX = startX, endX = startX + bandWidth),
                        topLeft = Offset(startX, -0.3f * contentHeight),
                        size = Size(bandWidth, contentHeight * 1.6f)
                    )
                }
            }
            1 -> {
                val layer = p1 as GraphicsLayerScope
                if (state != null) {
                    // Progress 0..1 gives alpha 0.72..1.0, so the content never fades out fully.
                    val alpha = (state.value as Number).toFloat() * 0.28f + 0.72f
                    layer.alpha = alpha
                }
            }
            2 -> {
                val layer = p1 as GraphicsLayerScope
                if (state != null) {
                    // Progress 0..1 swings the layer from -6° to 14°.
                    val rotationZ = (state.value as Number).toFloat() * 20f + -6f
                    layer.rotationZ = rotationZ
                }
            }
            3 -> {
                val layer = p1 as GraphicsLayerScope
                // A null state counts as finished, giving scale 1.08 and alpha 1.0. Otherwise the
                // eased phase drives scale from 0.92 to 1.08 and alpha from 0.6 to 1.0.
                val phase = if (state != null) {
                    FastOutSlowInEasing.transform((state.value as Number).toFloat())
                } else {
                    1f
                }
                layer.scaleX = 0.16f * phase + 0.92f
                layer.scaleY = layer.scaleX
                layer.alpha = phase * 0.4f + 0.6f
            }
            4 -> with(p1 as DrawScope) {
                // A faint accent-coloured track fills the whole area, then a solid fill grows from
                // the left. Progress 0.5 on a 200 px width fills 100 px.
                drawRect(color = ThemeColors.currentTheme().accent.copy(alpha = 0.15f))
                val color = ThemeColors.currentTheme().accent
                val width = size.width
                drawRect(
                    color = color,
                    topLeft = Offset.Zero,
                    size = Size((state!!.value as Number).toFloat() * width, size.height)
                )
            }
            5 -> with(p1 as DrawScope) {
                val inset = 1.5.dp.toPx()
                val factor = 2f
                val barHeight = factor.dp.toPx()
                val color = ThemeColors.currentTheme().indicator
                val topLeft = Offset(inset, size.height - inset - barHeight)
                // factor is used twice, as the bar height in dp and as the count of insets removed
                // from the width. The bar therefore sits 1.5 dp in from the left and bottom edges
                // and is 2 dp tall.
                val trackWidth = size.width - factor * inset
                // Clamping at zero keeps a negative progress from producing a negative bar width.
                val chipWidth = max(0f, (state!!.value as Number).toFloat() * trackWidth)
                drawRect(color = color, topLeft = topLeft, size = Size(chipWidth, barHeight))
            }
            6 -> {
                val layer = p1 as GraphicsLayerScope
                layer.scaleX = (state!!.value as Number).toFloat()
                layer.scaleY = (state.value as Number).toFloat()
            }
            7 -> {
                val layer = p1 as GraphicsLayerScope
                layer.alpha = (state!!.value as Number).toFloat()
            }
            8 -> {
                val layer = p1 as GraphicsLayerScope
                layer.alpha = (state!!.value as Number).toFloat()
            }
            9 -> with(p1 as DrawScope) {
                val width = size.width
                // This uses the same sweep mapping as case 0, but draws a single diagonal stroke
                // instead of a rotated gradient band.
                val startX = (state!!.value as Number).toFloat() * (width * 6.8f) + -0.8f * width
                // The end point is one height right of the start and one height up, so the stroke
                // runs at 45° in pixel space.
                drawLine(
                    color = Color.White.copy(alpha = 0.18f),
                    start = Offset(startX, size.height),
                    end = Offset(size.height + startX, 0f),
                    strokeWidth = 14.dp.toPx()
                )
            }
            else -> with(p1 as DrawScope) {
                // This case needs state to hold a Color. drawCircle with no radius or centre fills
                // the largest circle centred in the area.
                drawCircle(color = state!!.value as Color)
            }
        }
    }
}
