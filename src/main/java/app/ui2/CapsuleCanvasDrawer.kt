/*
 * Draws capsule visuals, or updates a frame-driven value, through one callback class. Each
 * constructor fixes a kind code from 0 to 3 and packs its arguments into the shared color, flag
 * and payload fields, and invoke dispatches on that code. Kinds 0 to 2 cast their argument to
 * DrawScope and their payload back to the type their constructor took. Kind 3 casts its argument
 * to a Long frame time and writes into a MutableState, so an argument of the wrong type for the
 * kind throws a cast exception.
 */
package app.ui2

import android.graphics.PathMeasure
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

// kind selects which drawing or frame callback runs
class CapsuleCanvasDrawer private constructor(
    val kind: Int,
    val color: Long,
    val clockwise: Boolean,
    val payload: Any?
) : Function1<Any, Unit> {

    /**
     * Kind 0 draws a partial outline: the animatable is the payload, and the flag picks the stroke
     * color.
     */
    constructor(progress: Animatable<Float, AnimationVector1D>, transition: Boolean, fillColor: Long) : this(
        0,
        fillColor,
        transition,
        progress
    )

    constructor(shape: ChamferShape, fillColor: Long, transition: Boolean) : this(
        1,
        fillColor,
        transition,
        shape
    )

    /**
     * Kind 2 draws cassette reels: a null rotation state draws only the cached layer.
     */
    constructor(reelColor: Long, rotation: State<Float>?, isAnimating: Boolean) : this(
        2,
        reelColor,
        isAnimating,
        rotation
    )

    /**
     * Kind 3 stores the start time in the color field and subtracts it from each frame time.
     */
    constructor(startTime: Long, isAnimating: Boolean, animProgress: MutableState<Float>) : this(
        3,
        startTime,
        isAnimating,
        animProgress
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                val drawer = p1 as DrawScope
                val v = (payload as Animatable<Float, AnimationVector1D>).value
                // Values at or below 0 draw nothing.
                if (!(v <= 0.0f)) {
                    val inset = with(drawer) { 1.5.dp.toPx() }
                    val path = Path()
                    // The outline is traced clockwise from the top-left corner and inset 1.5 dp,
                    // which is half of the 3 dp stroke, so the stroke stays inside the bounds.
                    path.moveTo(inset, inset)
                    path.lineTo(drawer.size.width - inset, inset)
                    path.lineTo(
                        drawer.size.width - inset,
                        drawer.size.height - inset
                    )
                    path.lineTo(inset, drawer.size.height - inset)
                    path.close()

                    val pathMeasure = PathMeasure()
                    pathMeasure.setPath(path.asAndroidPath(), false)

                    val segmentPath = Path()
                    // Keeps the first v of the perimeter. For example, sides of 96 and 46 px give
                    // 284 px, and v = 0.5 yields 142 px: the whole top edge plus the right edge
                    // down to the bottom-right corner.
                    pathMeasure.getSegment(0f, pathMeasure.length * v, segmentPath.asAndroidPath(), true)

                    // A true flag uses the theme highlight, and false uses the stored packed
                    // color.
                    val pathColor = if (clockwise) {
                        ThemeColors.currentTheme().highlight
                    } else {
                        Color(color.toULong())
                    }

                    drawer.drawPath(
                        path = segmentPath,
                        color = pathColor,
                        style = Stroke(width = with(drawer) { 3.dp.toPx() })
                    )
                }
            }

            1 -> {
                val drawer = p1 as DrawScope
                val size = drawer.size
                val path = (payload as ChamferShape).createPath(size)
                // The flag picks a 1 dp stroke when true and 1.5 dp when false.
                val widthPx = with(drawer) { (if (clockwise) 1.0f else 1.5f).dp.toPx() }
                drawer.drawPath(
                    path = path,
                    color = Color(color.toULong()),
                    style = Stroke(width = widthPx)
                )
            }

            2 -> {
                // Cassette reels drawing
                val drawer = p1 as DrawScope
                // The cached layer is drawn first, so the spokes below paint over it.
                drawer.renderCached("cassette", color, DrawDispatch(color, 6))
                val rotationAnim = payload as State<Float>?
                if (rotationAnim != null) {
                    // The state value counts whole turns: 0.25 gives 90 degrees, or -90 when the
                    // flag is false.
                    val direction = if (clockwise) 360.0f else -360.0f
                    val rotationDeg = rotationAnim.value * direction

                    // For a 200 x 100 canvas: left 16, top 24, right 184, wellHeight 54, radius
                    // about 9.2.
                    val left = drawer.size.width * 0.08f
                    val top = drawer.size.height * 0.24f
                    val right = drawer.size.width * 0.92f
                    val wellHeight = drawer.size.height * 0.78f - top
                    val radius = wellHeight * 0.17f

                    for (fraction in listOf(0.33f, 0.67f)) {
                        // The two centers sit at 33% and 67% across the well and 60% down it,
                        // which is about (71.4, 56.4) and (128.6, 56.4) in that example.
                        val center = Offset((right - left) * fraction + left, wellHeight * 0.6f + top)
                        drawer.rotate(rotationDeg, center) {
                            for (i in 0 until 3) {
                                val hubRadius = radius * 0.25f
                                // Three spokes sit 120 degrees apart, starting straight up (-90,
                                // 30 and 150 degrees), and each runs from a quarter to 0.8 of the
                                // radius.
                                val angle = (i * 2 * 3.1415927f / 3 - 1.5707964f).toDouble()
                                val hubPoint = Offset(
                                    cos(angle).toFloat() * hubRadius + center.x,
                                    hubRadius * sin(angle).toFloat() + center.y
                                )
                                val spokeLength = 0.8f * radius
                                val spokeEnd = Offset(
                                    cos(angle).toFloat() * spokeLength + center.x,
                                    spokeLength * sin(angle).toFloat() + center.y
                                )
                                // The stroke is 0.22 of the radius, never under 1 px, with round
                                // caps.
                                drawLine(
                                    color = Color(color.toULong()),
                                    start = hubPoint,
                                    end = spokeEnd,
                                    strokeWidth = max(1.0f, 0.22f * radius),
                                    cap = StrokeCap.Round
                                )
                            }
                        }
                    }
                }
            }

            else -> {
                // Frame-time driven progress
                val frameTimeMillis = p1 as Long
                // Example: start 1500 and frame 4500 give 1.0, and a true flag makes it -1.0. The
                // value is not clamped.
                val elapsed = (frameTimeMillis - color) / 3000.0f
                val p = if (clockwise) -1.0f else 1.0f
                val rawFloat = elapsed * p
                (payload as MutableState<Float>).value = rawFloat
            }
        }
    }
}
