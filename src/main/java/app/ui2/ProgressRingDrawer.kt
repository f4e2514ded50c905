/*
 * Paints a ring icon about 64 units across on an Android Canvas: an optional glow, a dark track
 * circle of radius 20 centered at 32,32, and a progress arc in a lighter version of color.
 * Progress is counted in steps out of 20.
 */
package app.ui2

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.ui2.RingPainter as IconPainter

class ProgressRingDrawer(
    private val color: Int,
    private val progress: Int,
    private val active: Boolean,
    private val dark: Boolean,
) : Function1<Canvas, Unit> {
    override fun invoke(canvas: Canvas) {
        // The glow fades from color at alpha 0.85 when dark, or 0.6 otherwise, to fully
        // transparent, and is drawn only when active.
        if (active) {
            IconPainter.drawRadialGradient(
                canvas = canvas,
                cx = 32.0f,
                cy = 32.0f,
                radius = 28.0f,
                gradientColors =
                    intArrayOf(
                        MathUtil.withAlphaValue(
                            color,
                            if (dark) 0.85 else 0.6,
                        ),
                        MathUtil.withAlphaValue(color, 0.0),
                    ),
                gradientStops = floatArrayOf(0.0f, 1.0f),
            )
        }

        canvas.drawOval(
            IconPainter.circleBounds(cx = 32.0f, cy = 32.0f, r = 20.0f),
            IconPainter.createPaint(
                MathUtil.toArgb(0.0, 0.0, 0.0, 0.65),
                false,
                strokeWidth = 3.5f,
            ),
        )

        // Progress is clamped to 0..20; for example, 5 gives 0.25, which is a 90-degree arc. Zero
        // or negative progress stops after the track is drawn.
        val sweep = progress.coerceIn(0, 20).toFloat() / 20.0f
        if (sweep <= 0.0f) {
            return
        }

        // Each channel is moved 55% of the way toward white; a red of 100/255 ≈ 0.39 becomes 0.39
        // + 0.61 × 0.55 ≈ 0.73.
        val red = Color.red(color) / 255.0
        val green = Color.green(color) / 255.0
        val blue = Color.blue(color) / 255.0
        // The arc starts at -90 degrees, which is the top, and sweeps clockwise.
        canvas.drawArc(
            IconPainter.circleBounds(cx = 32.0f, cy = 32.0f, r = 20.0f),
            -90.0f,
            sweep * 360.0f,
            false,
            IconPainter.createPaint(
                MathUtil.toArgb(
                    (1.0 - red) * 0.55 + red,
                    (1.0 - green) * 0.55 + green,
                    (1.0 - blue) * 0.55 + blue,
                    1.0,
                ),
                false,
                strokeWidth = 3.5f,
            ).apply {
                // Butt caps make the arc end exactly at the sweep angle, with no rounded
                // overshoot.
                strokeCap = Paint.Cap.BUTT
            },
        )
    }
}
