/*
 * Draws an ang-driven decoration as a function object given a DrawScope. The ang value drives both
 * the fade-in, through easeOut, and the motion, through easeInOut. Mode 0 casts the scope to
 * ContentDrawScope, so it needs a scope that draws content.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.dp

// mode 0 draws moving streaks over the content; any other mode draws a rotating dashed ring behind it
private class SpinnerDrawer(
    private val ang: Float,
    private val color: Color,
    private val mode: Int,
) : (DrawScope) -> Unit {

        override fun invoke(p1: DrawScope) {
            when (mode) {
                0 -> {
                    (p1 as ContentDrawScope).run {
                        drawContent()
                        val intro = easeOut(ang / 1.5f)
                        val excit = intro * 0.55f
                        // Below 0.02 alpha the streaks are skipped; the content is already drawn,
                        // so returning here drops only the overlay.
                        if (excit < 0.02f) return
                        val spin = easeInOut(ang) * 5f
                        val bolts = 9
                        // Clipping to the bounds hides the parts of streaks that start past the
                        // right edge.
                        clipRect(0f, 0f, size.width, size.height, ClipOp.Intersect) {
                            for (i in 0 until bolts) {
                                // Rows spread evenly from 12% to 88% of the height: i=0 gives 0.12
                                // and i=8 gives 0.88.
                                val y = size.height * (0.12f + 0.76f * i / (bolts - 1))
                                // Streak length varies per row from 16 to 45 dp; i=1 gives
                                // 37%30+16=23 and i=2 gives 74%30+16=30.
                                val jX = (i * 37 % 30 + 16).dp.toPx()
                                val sp = 0.8f + i * 0.06f
                                // Each row moves at its own speed (sp grows 0.06 per row) and is
                                // shifted by 0.37 per row, which keeps the streaks out of step.
                                val off = (spin * sp + i * 0.37f) % 1f
                                // As off goes from 0 to 1, the start moves from the right edge to
                                // -jX, so the streak slides left until its end reaches x=0.
                                val x0 = size.width - off * (size.width + jX)
                                drawLine(
                                    color.copy(alpha = excit),
                                    Offset(x0, y),
                                    Offset(x0 + jX, y),
                                    strokeWidth = 1.4.dp.toPx()
                                )
                            }
                        }
                    }
                }
                else -> {
                    p1.run {
                        val intro = easeOut(ang / 1.5f)
                        // The radius is 4dp more than half the smaller side, so the ring reaches
                        // past the bounds along that side.
                        val radius = 4.dp.toPx() + size.minDimension / 2
                        // The negative angle turns the ring counterclockwise, 1500 degrees for
                        // each unit of easeInOut.
                        val sweep = easeInOut(ang) * -1500f
                        rotate(sweep, center) {
                            // Alpha is 0.2 when intro is 0 and 1.0 when intro is 1.
                            val c = color.copy(alpha = intro * 0.8f + 0.2f)
                            drawCircle(
                                c,
                                radius,
                                style = Stroke(
                                    1.5.dp.toPx(),
                                    pathEffect = PathEffect.dashPathEffect(
                                        floatArrayOf(3.dp.toPx(), 7.dp.toPx()), 0f
                                    )
                                )
                            )
                        }
                    }
                }
            }
        }
}
