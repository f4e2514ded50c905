/*
 * Draws one of several canvas shapes or updates frame-clock state, picking the job by _kind and
 * casting both _target and the argument to match. baseValue is read as a packed color for the
 * drawing kinds and as a start timestamp for kinds 1 and 2. Drawing kinds get a DrawScope
 * argument, and the timestamp kinds get a Long. A cast fails with an exception if the argument or
 * target does not fit the kind.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

// _kind selects which drawing or frame callback this instance performs
class CanvasDrawer2(val _target: Any?, val baseValue: Long, val _kind: Int) : Function1<Any?, Unit> {
    /**
     * Takes the base value first and a State target, and passes all three on to the primary
     * constructor.
     */
    constructor(baseValue: Long, target: State<*>, kind: Int) : this(target, baseValue, kind)

    override fun invoke(p0: Any?) {
        val kind = _kind
        if (kind == 0) {
            val drawContext = p0 as DrawScope
            with(drawContext) {
                // The 8dp inset is the bar's starting x before the animated shift is added.
                val z = 8.dp.toPx()
                val floatValue = (_target as Animatable<Float, AnimationVector1D>).value
                // The animated value shifts the bar right by up to 55% of the width per unit. For
                // example, width 300px, value 0.5 and density 1 give 300 × 0.5 × 0.55 + 8 =
                // 90.5px.
                val floatE = size.width * floatValue * 0.55f + z
                // The bar is 16dp narrower than the canvas and 12dp tall, and sits 5dp from the
                // top.
                val offsetD = Size(size.width - 16.dp.toPx(), 12.dp.toPx())
                val off = Offset(floatE, 5.dp.toPx())
                val color = Color(baseValue.toULong())
                // The fill is drawn first so that the 1dp black outline at 45% alpha lands on top
                // of it.
                drawRoundRect(color.copy(alpha = 0.98f), off, offsetD, CornerRadius(6.dp.toPx(), 6.dp.toPx()))
                drawRoundRect(Color.Black.copy(alpha = 0.45f), off, offsetD, CornerRadius(6.dp.toPx(), 6.dp.toPx()), Stroke(1.dp.toPx()))
            }
        } else if (kind == 1) {
            val pValue = p0 as Long
            val r1 = _target as MutableDoubleState
            // Converts nanoseconds to seconds. For example, argument 3,500,000,000 with base
            // 1,000,000,000 gives 2.5.
            r1.doubleValue = (pValue - baseValue) / 1E9
        } else if (kind == 2) {
            val pValue = p0 as Long
            val r1 = _target as MutableLongState
            // Stores the raw elapsed difference, in the same unit as the argument.
            r1.longValue = pValue - baseValue
        } else if (kind == 3) {
            val drawContext = p0 as DrawScope
            with(drawContext) {
                // Icons use a 24-unit grid, so one unit is width / 24. A 48px wide canvas gives
                // 2px per unit.
                val floatE = size.width / 24.0f
                val color = Color(baseValue.toULong())
                when (val target2 = _target as IconSource) {
                    is ItemList -> {
                        // Scaling pivots on the origin, so path coordinates from 0 to 24 map onto
                        // 0 to the width.
                        scale(floatE, floatE, Offset.Zero) {
                            for ((path, alpha) in target2.items) {
                                // Each path's own alpha multiplies the color's alpha. A 0.8 color
                                // alpha and a 0.5 path alpha draw at 0.4.
                                drawPath(path, color.copy(alpha = color.alpha * alpha))
                            }
                        }
                    }
                    is ContentHolder -> {
                        val content = target2.source
                        // The bitmap is stretched to the canvas. SrcIn tinting keeps its alpha
                        // shape but replaces its colors with the given color.
                        drawImage(
                            content,
                            srcSize = IntSize(content.width, content.height),
                            dstSize = IntSize(size.width.toInt(), size.height.toInt()),
                            colorFilter = ColorFilter.tint(color, BlendMode.SrcIn)
                        )
                    }
                    Sentinel.DEFAULT -> {
                        // Draws a dot of radius 3 units at the grid center (12, 12). On a 48px
                        // canvas that is a 6px radius at (24, 24).
                        drawCircle(color, floatE * 3f, Offset(floatE * 12f, floatE * 12f))
                    }
                    Sentinel.ALTERNATE -> {
                        // A faint version of the color at 22% alpha is used for a wider disk.
                        val d = Color(baseValue.copy(alpha = 0.22f).toULong())
                        // Draws a disk of radius 9 units at the grid center, three times the dot's
                        // radius.
                        drawCircle(d, floatE * 9f, Offset(floatE * 12f, floatE * 12f))
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        } else if (kind == 4) {
            val drawContext = p0 as DrawScope
            with(drawContext) {
                val dstSize = IntSize(size.width.roundToInt(), size.height.roundToInt())
                // The image is stretched to the rounded canvas size with medium filtering.
                drawImage(_target as ImageBitmap, dstSize = dstSize, filterQuality = FilterQuality.Medium)
                // Darken everything outside the inscribed oval
                val path = Path()
                // With even-odd filling, the overlap of the rectangle and the oval cancels out, so
                // only the area between them gets painted.
                path.fillType = PathFillType.EvenOdd
                path.addRect(Rect(Offset.Zero, size))
                path.addOval(Rect(Offset.Zero, size))
                drawPath(path, Color.Black.copy(alpha = 0.6f))
                val e = size.width
                val f = 2f
                // The stroke is centered on the radius, so width / 2 − 1dp with a 2dp stroke puts
                // the ring's outer edge on the canvas edge. For example, 100px at density 1 gives
                // radius 49, so the stroke covers 48 to 50.
                drawCircle(Color(baseValue.toULong()), e / f - 1.dp.toPx(), style = Stroke(f.dp.toPx()))
            }
        } else {
            val drawContext = p0 as DrawScope
            with(drawContext) {
                val color = Color(baseValue.toULong())
                val xs = arrayOf(color.copy(alpha = 0.55f), color.copy(alpha = 0.0f))
                // The gradient fades from the color at 55% alpha at the center to fully clear at
                // half the shorter side.
                val radialGradient = Brush.radialGradient(listOf(*xs), center, Math.min(size.width, size.height) / 2)
                // A null target falls back to a fixed 0.55 alpha. A non-null target that is not a
                // State fails the cast.
                val animatedOpacity = _target as State<Float>?
                drawCircle(radialGradient, alpha = if (animatedOpacity != null) animatedOpacity.value else 0.55f)
            }
        }
    }
}
