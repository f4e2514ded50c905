/*
 * Draws a lamp badge on a Canvas around the point (32, 32): an optional glow, then a ring of eight
 * dark segments, each overlaid with an arc whose length shows that slot's hit count from hits.
 */
package app.ui2

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.compose.ui.graphics.toArgb

class LampArcDrawer(val enabled: Boolean,
                    val level: Int,
                    val highlighted: Boolean,
                    val hits: ArrayList<Number>) : (Canvas) -> Unit {
    override fun invoke(canvas: Canvas) {
        // The glow fades from the level colour at 0.85 alpha when highlighted, or 0.6 otherwise,
        // to fully transparent at radius 28.
        if (enabled) {
            BadgeDrawer.drawRadialGradient(
                    canvas, 32f, 32f, 28f,
                    intArrayOf(
                            withAlphaValue(level, if (highlighted) 0.85 else 0.6),
                            withAlphaValue(level, 0.0)),
                    floatArrayOf(0f, 1f)) }
        // This gap of 0.12 rad is about 6.9 degrees, so each segment spans about 38.1 of its 45
        // degrees.
        val degrees = Math.toDegrees(0.12).toFloat()
        val paint =
            BadgeDrawer.createPaint(toArgb(0.0, 0.0, 0.0, 0.65), false, 3.5f)
            .also { ringPaint -> ringPaint.strokeCap = Paint.Cap.ROUND }
        val singleColor = Theme.currentPalette().danger.toArgb()
        val r = Color.red(level) / 255.0
        val g = Color.green(level) / 255.0
        val bl = Color.blue(level) / 255.0
        // Base colour mixed 55% towards white.
        val lightColor = toArgb(
            (1.0 - r) * 0.55 + r,
            (1.0 - g) * 0.55 + g,
            (1.0 - bl) * 0.55 + bl,
            1.0)
        for (index in 0 until 8) {
            val divisor = 2f
            val bounds = BadgeDrawer.circleBounds(32f, 32f, 20f)
            val sweep = 45f - degrees
            // Each segment is centred on index*45 - 90 degrees. Index 0 starts near -109.1 and
            // ends near -70.9, which puts it at the top, and later indices go clockwise.
            val start = index * 45f + -90f - 45f / divisor + degrees / divisor
            canvas.drawArc(bounds, start, sweep, false, paint)
            val count = (if (index in 0 until hits.size) hits[index] else 0) as Number
            // Counts are clamped to 0..5, and indices past the end of hits read as 0. For example,
            // 3 hits fill 3/5 of about 38.1, roughly 22.9 degrees, and a single hit uses the
            // danger colour.
            val filled = maxOf(0, minOf(5, count.toInt()))
            if (filled != 0) {
                val fillPaint =
                    BadgeDrawer.createPaint(if (filled == 1) singleColor else lightColor, false, 3.0f)
                    .also { segmentPaint -> segmentPaint.strokeCap = Paint.Cap.BUTT }
                canvas.drawArc(BadgeDrawer.circleBounds(32f, 32f, 20f),
                               start, filled * sweep / 5, false, fillPaint) } }
    }
}
