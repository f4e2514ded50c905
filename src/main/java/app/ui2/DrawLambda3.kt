/*
 * Draws one of three canvas effects, chosen by a mode fixed at construction: a radial haze, a
 * glowing outline with one corner cut off, or a grid with expanding hexagon rings. Each secondary
 * constructor stores its animation source with a matching mode, and invoke casts source back to
 * the type that mode expects, so mode and source type must stay paired. The source is read on
 * every draw, so the effect follows the animation without rebuilding the object.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.FloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import kotlin.math.min

class DrawLambda3(
    private val mode: Int,
    private val source: Any,
    private val scale: Float,
    private val color: Color,
) : (DrawScope) -> Unit {

    /**
     * Grid mode; phase drives both the grid offset and the hexagon rings.
     */
    constructor(color: Color, scale: Float, phase: FloatState) : this(
        MODE_GRID,
        phase,
        scale,
        color,
    )

    /**
     * Frame and haze take the same argument types, so only the order of scale and color picks the
     * mode: scale before color gives frame.
     */
    constructor(glow: Animatable<Float, AnimationVector1D>, scale: Float, color: Color) : this(
        MODE_FRAME,
        glow,
        scale,
        color,
    )

    /**
     * Color before scale gives haze.
     */
    constructor(glow: Animatable<Float, AnimationVector1D>, color: Color, scale: Float) : this(
        MODE_HAZE,
        glow,
        scale,
        color,
    )

    override fun invoke(scope: DrawScope) {
        with(scope) {
            when (mode) {
                MODE_HAZE -> {
                    // The haze alpha is capped below full: a glow value of 1 gives 0.55.
                    val tension = (source as Animatable<Float, AnimationVector1D>).value * 0.55f

                    if (!(tension <= 0f)) {
                        // The inner third stays clear, reaches 35% alpha at two thirds and full
                        // color at the edge; the radius is 520 raw pixels times scale, not dp.
                        val hazeBrush = Brush.radialGradient(
                            0f to Color.Transparent,
                            0.33f to Color.Transparent,
                            0.67f to color.copy(alpha = 0.35f),
                            1f to color,
                            center = center,
                            radius = 520 * scale,
                        )

                        // Plus blending adds the haze onto what is already drawn, so it can only
                        // brighten.
                        drawRect(
                            brush = hazeBrush,
                            alpha = tension,
                            blendMode = BlendMode.Plus,
                        )
                    }
                }

                MODE_FRAME -> {
                    val strength = (source as Animatable<Float, AnimationVector1D>).value

                    if (!(strength <= 0f)) {
                        // outline with the top-right corner cut off
                        val cut = min(scale.dp.toPx(), min(size.width / 3, size.height / 3))
                        val frame = Path()
                        frame.moveTo(0f, 0f)
                        frame.lineTo(size.width - cut, 0f)
                        frame.lineTo(size.width, cut)
                        frame.lineTo(size.width, size.height)
                        frame.lineTo(0f, size.height)
                        frame.close()

                        // Three strokes, wide to narrow with rising alpha, stack into a glow: 10dp
                        // at 22%, 6dp at 45%, and 3dp at full strength.
                        drawPath(frame, color.copy(alpha = 0.22f * strength), style = Stroke(width = 10.dp.toPx()))
                        drawPath(frame, color.copy(alpha = 0.45f * strength), style = Stroke(width = 6.dp.toPx()))
                        drawPath(frame, color.copy(alpha = strength), style = Stroke(width = 3.dp.toPx()))
                    }
                }

                else -> {
                    // Spacing between grid lines.
                    val fillPattern = 28.dp.toPx()
                    val phase = source as FloatState
                    // Offset grows with phase and stops at 6dp once phase reaches 2.5; phase 1.25
                    // gives 3dp.
                    val gridAmount = min(1f, phase.floatValue / 2.5f) * 6.dp.toPx()
                    // Scale sets the grid alpha here, 10% per unit, not a size.
                    val gridWidth = scale
                    val gridAlpha = color.copy(alpha = 0.1f * gridWidth)

                    // With zero or negative scale the grid is skipped but the hexagons below still
                    // draw.
                    if (gridWidth > 0f) {
                        var x = 0f
                        while (x <= size.width) {
                            drawLine(
                                gridAlpha,
                                Offset(x, 0f),
                                Offset(x, size.height),
                                strokeWidth = 0.5.dp.toPx(),
                            )
                            x += fillPattern
                        }
                        // Only the horizontal lines shift with phase; the vertical lines always
                        // start at 0. The offset never exceeds 6dp, so the modulo leaves it
                        // unchanged.
                        x = gridAmount % fillPattern
                        while (x <= size.height) {
                            drawLine(
                                gridAlpha,
                                Offset(0f, x),
                                Offset(size.width, x),
                                strokeWidth = 0.5.dp.toPx(),
                            )
                            x += fillPattern
                        }
                    }

                    // The rings centre 20dp above the middle of the canvas.
                    val hexCenter = Offset(
                        size.width / 2f,
                        (size.height / 2f) - 20.dp.toPx(),
                    )

                    for (i in 0 until 3) {
                        // The three rings get start values 0.5, 0.75 and 1.0, each with span 1.2,
                        // so they appear one after another.
                        val p = ActionHelper.normalizedProgress(phase, i * 0.25f + 0.5f, 1.2f)
                        // A ring is drawn only while its progress is strictly between 0 and 1.
                        if (p <= 0f || p >= 1f) continue

                        val invT = 1f - p
                        // Ease-out growth from 44dp to 260dp: p = 0.5 gives invT 0.5, then 0.75 *
                        // 216 + 44 = 206dp, while the alpha falls from 0.5 toward 0.
                        val radius = ((1f - invT * invT) * 216 + 44).dp.toPx()

                        drawPath(
                            ActionHelper.createHexagonPath(radius, hexCenter),
                            color.copy(alpha = invT * 0.5f),
                            style = Stroke(width = 1.2.dp.toPx(), join = StrokeJoin.Round),
                        )
                    }
                }
            }
        }
    }

    /**
     * Invoke tests only haze and frame, so any other mode value draws the grid.
     */
    private companion object {
        private const val MODE_HAZE = 0
        private const val MODE_FRAME = 1
        private const val MODE_GRID = 2
    }
}
