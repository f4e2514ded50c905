/*
 * Produces drawing effects as a one-argument function: a shifted integer offset, a glowing rounded
 * border, or a shrinking bar with arrow heads. Kind picks the effect and amount sets its size or
 * strength. Center carries packed bits, read as an Offset for kind 0 and as a Color otherwise. The
 * draw effects expect a DrawScope argument and return Unit, while kind 0 ignores its argument and
 * returns an IntOffset.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui2

import android.graphics.Paint
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

class DrawEffects : Function1<Any?, Any?> {
    val kind: Int
    val amount: Float
    val center: Long

    /**
     * Sets kind 2, the bar effect, and stores the packed color bits in center.
     */
    constructor(amount: Float, color: Long) {
        this.kind = 2
        this.amount = amount
        this.center = color
    }

    /**
     * Lets the caller pick the kind. Center must hold Offset bits for kind 0 and Color bits for
     * the other kinds.
     */
    constructor(center: Long, amount: Float, kind: Int) {
        this.kind = kind
        this.center = center
        this.amount = amount
    }

    override fun invoke(p1: Any?): Any? {
        val value = this.amount
        when (this.kind) {
            0 -> {
                val offset = Offset(this.center)
                // Moves the point up and left by amount and rounds each axis. For example, center
                // (10.4, 20.6) with amount 5 gives IntOffset(5, 16).
                return IntOffset((offset.x - value).roundToInt(), (offset.y - value).roundToInt())
            }
            1 -> {
                val scope = p1 as DrawScope
                val color = Color(this.center.toULong())
                with(scope) {
                    val cornerPx = 14.dp.toPx()
                    val androidRadius = CornerRadius(cornerPx, cornerPx)
                    val strokeInset = 3.dp.toPx()
                    val canvas = drawContext.canvas
                    // An Android Paint is used for its shadow layer, which blurs a 14 dp glow
                    // around the stroke. Stroke alpha equals amount, and glow alpha is 0.8 times
                    // amount.
                    val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                    borderPaint.style = Paint.Style.STROKE
                    borderPaint.strokeWidth = strokeInset
                    borderPaint.color = color.copy(alpha = value).toArgb()
                    borderPaint.setShadowLayer(
                        14.dp.toPx(),
                        0.0f,
                        0.0f,
                        color.copy(alpha = 0.8f * value).toArgb(),
                    )
                    val canv = canvas.nativeCanvas
                    // Keep the stroke inside the bounds
                    val half = strokeInset / 2
                    canv.drawRoundRect(
                        half,
                        half,
                        size.width - half,
                        size.height - half,
                        androidRadius.x,
                        androidRadius.y,
                        borderPaint,
                    )
                    // After the outline, a translucent fill at 0.16 times amount covers the whole
                    // area with the same 14 dp corners.
                    drawRoundRect(color.copy(alpha = value * 0.16f), cornerRadius = androidRadius)
                }
                return Unit
            }
            else -> {
                val scope = p1 as DrawScope
                val color = Color(this.center.toULong())
                with(scope) {
                    // Progress reaches 1 when amount is 1.5, and values outside 0 to 1.5 are held
                    // at the ends.
                    val clampedResetT = (value / 1.5f).coerceIn(0.0f, 1.0f)
                    // Cubic ease-in-out
                    val easedResetT = if (clampedResetT < 0.5f) {
                        4 * clampedResetT * clampedResetT * clampedResetT
                    } else {
                        val doubled = -2 * clampedResetT + 2.0f
                        1 - doubled * doubled * doubled / 2.0f
                    }
                    // Remaining is the filled fraction of the width. For example, amount 0.375
                    // gives t 0.25, eased 0.0625 and remaining 0.9375; amount 0.75 gives 0.5; and
                    // 1.5 or more gives 0.
                    val remaining = 1.0f - easedResetT
                    val strokeInset = 3.dp.toPx()
                    // Centers the 3 dp bar vertically on the same line as tipY below.
                    val midpoint = (size.height - strokeInset) / 2.0f
                    // Draws a dim track across the full width, then the solid part from the left
                    // edge to the tip.
                    drawRect(
                        color.copy(alpha = 0.15f),
                        Offset(0.0f, midpoint),
                        Size(size.width, strokeInset),
                    )
                    drawRect(
                        color,
                        Offset(0.0f, midpoint),
                        Size(size.width * remaining, strokeInset),
                    )
                    val tipX = size.width * remaining
                    val tipY = size.height / 2.0f
                    val arrowSize = 6.dp.toPx()
                    val glowRadius = 1.6f * arrowSize
                    // The glow is 1.6 arrow sizes in radius and fades from 0.45 alpha at the tip
                    // to transparent.
                    drawCircle(
                        Brush.radialGradient(
                            listOf(color.copy(alpha = 0.45f), Color.Transparent),
                            Offset(tipX, tipY),
                            glowRadius,
                        ),
                        glowRadius,
                        Offset(tipX, tipY),
                    )
                    // Two arrow heads pointing left from the tip
                    for (i in 0 until 2) {
                        // Each triangle's point lies arrowSize left of its base at arrowX. The
                        // second triangle shifts left by 0.9 arrowSize, so the two overlap by 0.1
                        // arrowSize.
                        val arrowX = tipX - i * arrowSize * 0.9f
                        val path = Path()
                        path.moveTo(arrowX - arrowSize, tipY)
                        path.lineTo(arrowX, tipY - arrowSize)
                        path.lineTo(arrowX, tipY + arrowSize)
                        path.close()
                        drawPath(path, color)
                    }
                }
                return Unit
            }
        }
    }
}
