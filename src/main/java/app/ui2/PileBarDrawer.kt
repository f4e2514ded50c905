/*
 * Draw callback for a row of count bars laid out left to right, each colored by blending
 * startColor toward endColor by its entry in fractions. All sizes come from size in dp: bar width
 * equals size, height is 6/8 of it, corner radius 1.5/8 of it. Bars repeat every width plus
 * spacing, starting 1dp from the left, and are centered vertically. fractions must hold at least
 * count entries.
 */
package app.ui2

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import java.util.ArrayList

internal class PileBarDrawer(
    val size: Float,
    val spacing: Float,
    val count: Int,
    val fractions: ArrayList<Float>,
    val startColor: Color,
    val endColor: Color,
    val highlight: Boolean,
) : (DrawScope) -> Unit {
    override fun invoke(d: DrawScope) {
        val barW = with(d) { this@PileBarDrawer.size.dp.toPx() }
        // E.g. size 8 gives a 6dp tall bar and a 1.5dp corner radius.
        val barH = with(d) { (6f * this@PileBarDrawer.size / 8f).dp.toPx() }
        val pitch = barW + with(d) { spacing.dp.toPx() }
        val radius = with(d) { (this@PileBarDrawer.size * 1.5f / 8f).dp.toPx() }
        val corner = CornerRadius(radius, radius)
        // Half of the leftover height goes above the bar, centering it in the draw area.
        val y = (d.size.height - barH) / 2f
        for (idx in 0 until count) {
            // Bar idx starts at 1dp plus idx pitches; e.g. a 10px width and 4px spacing give x =
            // 1dp + 14px × idx.
            val x = with(d) { 1f.dp.toPx() } + pitch * idx
            // Throws if fractions holds fewer than count entries. At t = 0 the bar is startColor
            // and at t = 1 it is endColor.
            val t = fractions[idx]
            // Blend start and end colors channel by channel.
            val bar =
                Color(
                    (endColor.red - startColor.red) * t + startColor.red,
                    (endColor.green - startColor.green) * t + startColor.green,
                    (endColor.blue - startColor.blue) * t + startColor.blue,
                    (endColor.alpha - startColor.alpha) * t + startColor.alpha,
                )
            // Without highlight, any bar with t above 0.01 first gets an extra d.M call 1.5px
            // larger on every side, in endColor at alpha t × 0.3, issued before the bar's own
            // call.
            if (t > 0.01f && !highlight) {
                val inset = 1.5f
                val glow = corner.x + inset
                d.M(
                    endColor.copy(alpha = t * 0.6f * 0.5f),
                    Offset(x - inset, y - inset),
                    Size(barW + inset * 2f, barH + inset * 2f),
                    CornerRadius(glow, glow),
                )
            }
            d.M(
                bar,
                Offset(x, y),
                Size(barW, barH),
                corner,
            )
            // With highlight, a third call passes a 0.5dp Stroke in Color.b at alpha 0.4 over the
            // same rectangle.
            if (highlight) {
                val border = with(d) { 0.5f.dp.toPx() }
                d.M(
                    Color.b.copy(alpha = 0.4f),
                    Offset(x, y),
                    Size(barW, barH),
                    corner,
                    style = Stroke(width = border),
                )
            }
        }
    }
}
