/*
 * A single function object serves as an offset lambda, a graphicsLayer block or a draw block,
 * depending on kind. Offset kinds return an IntOffset. Every other kind changes the
 * GraphicsLayerScope or DrawScope passed as p1 and returns Unit. The progress value is read on
 * each invoke, so the output follows the animation on each layout, layer or draw pass. If p1 is
 * not the receiver that kind expects, the cast throws ClassCastException.
 */
package app.ui2

import android.graphics.PathMeasure
import androidx.compose.animation.core.Animatable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

// Backs several offset, graphicsLayer and drawing lambdas that read [progress]; [kind] selects which one.
class GraphicsModifier(
    private val kind: Int,
    private val progress: Animatable<Float, *>
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // toInt truncates toward zero, unlike kinds 4 and 6, which round: 2.7 gives 2 here but
            // 3 there.
            0 -> return IntOffset(0, progress.value.toInt())
            1 -> {
                val graphicsLayerScope = p1 as GraphicsLayerScope
                // Gives two full sine cycles as progress goes from 0 to 1, with a 5dp amplitude.
                // At progress 0.125 the value is sin(π/2) = 1, which shifts the layer 5dp down.
                graphicsLayerScope.translationY =
                    graphicsLayerScope.density * 5 * sin(progress.value * 3.1415927f * 4)
            }
            2 -> {
                val drawScope = p1 as DrawScope
                val value = progress.value
                // Nothing is drawn until progress is above zero.
                if (!(value <= 0f)) {
                    // Hexagon outline, drawn up to the current progress
                    val radius = drawScope.size.height / 2f
                    val path = Path()
                    for (s in 0 until 6) {
                        val cx = drawScope.size.width / 2f
                        // Starting at -π/2 puts vertex 0 at the top centre. Each step adds 60°,
                        // which runs clockwise on screen because y points down.
                        val angle = (s * PI / 3 - PI / 2).toFloat()
                        val x = cos(angle) * radius + cx
                        val cy = drawScope.size.height / 2f
                        val y = radius * sin(angle) + cy
                        if (s == 0) {
                            path.moveTo(x, y)
                        } else {
                            path.lineTo(x, y)
                        }
                    }
                    path.close()
                    // forceClosed is false, but the path was already closed, so the measured
                    // length includes all six sides.
                    val pathMeasure = PathMeasure()
                    pathMeasure.setPath(path.asAndroidPath(), false)
                    val arcPath = Path()
                    // Takes the outline from the top vertex up to the progress fraction of its
                    // length. For example, 0.5 traces three sides, ending at the bottom vertex.
                    pathMeasure.getSegment(0f, pathMeasure.length * value, arcPath.asAndroidPath(), true)
                    drawScope.drawPath(
                        arcPath,
                        badgeColor(),
                        style = Stroke(width = with(drawScope) { 3.dp.toPx() }, cap = StrokeCap.Round)
                    )
                }
            }
            3 -> {
                (p1 as GraphicsLayerScope).alpha = progress.value
            }
            4 -> return IntOffset(progress.value.roundToInt(), 0)
            5 -> {
                (p1 as GraphicsLayerScope).alpha = progress.value
            }
            6 -> return IntOffset(0, progress.value.roundToInt())
            7 -> {
                val graphicsLayerScope = p1 as GraphicsLayerScope
                graphicsLayerScope.alpha = progress.value
                // As progress goes from 0 to 1, scale goes from 0.98 to 1 and the x shift from 4dp
                // to 0. At 0.5 the scale is 0.99 and the shift is 2dp.
                val scale = progress.value * 0.02f + 0.98f
                graphicsLayerScope.scaleX = scale
                graphicsLayerScope.scaleY = scale
                val shift = (1f - progress.value) * 4f
                graphicsLayerScope.translationX = graphicsLayerScope.density * shift
            }
            8 -> {
                val graphicsLayerScope = p1 as GraphicsLayerScope
                graphicsLayerScope.alpha = progress.value
                // Scale goes from 0.96 to 1 as progress reaches 1.
                val scale = progress.value * 0.04f + 0.96f
                graphicsLayerScope.scaleX = scale
                graphicsLayerScope.scaleY = scale
            }
            9 -> {
                (p1 as GraphicsLayerScope).alpha = (1f - progress.value) * 0.6f
            }
            10 -> {
                (p1 as GraphicsLayerScope).alpha = progress.value
            }
            11 -> {
                (p1 as GraphicsLayerScope).alpha = progress.value
            }
            12 -> {
                val graphicsLayerScope = p1 as GraphicsLayerScope
                // Scale grows from 0.9 to 1 together with alpha.
                val enter = progress.value * 0.1f + 0.9f
                graphicsLayerScope.scaleX = enter
                graphicsLayerScope.scaleY = enter
                graphicsLayerScope.alpha = progress.value
            }
            13 -> {
                val drawScope = p1 as DrawScope
                // The theme is read on every draw, so the lane colour follows theme changes.
                val laneColor = ThemeColors.currentTheme().stroke.copy(alpha = 0.6f)
                with(drawScope) {
                    // Draws a 2dp bar along the bottom edge whose width is the progress fraction
                    // of the view's width. At 0.25 it covers a quarter of the width.
                    val laneTop = size.height - 2.dp.toPx()
                    val laneWidth = progress.value * size.width
                    drawRect(laneColor, Offset(0f, laneTop), Size(laneWidth, 2.dp.toPx()))
                }
            }
            else -> {
                val graphicsLayerScope = p1 as GraphicsLayerScope
                val value = progress.value
                // Slides in from 240dp to the left as rotation goes from -14° to -2°. Alpha
                // reaches 1 at progress 0.25 and then holds there. At 0.1 the values are -216dp,
                // -12.8° and alpha 0.4.
                graphicsLayerScope.translationX = graphicsLayerScope.density * 240 * -(1f - value)
                graphicsLayerScope.rotationZ = 12f * value + -14f
                graphicsLayerScope.alpha = min(1f, value * 4f)
            }
        }
        return Unit
    }
}
