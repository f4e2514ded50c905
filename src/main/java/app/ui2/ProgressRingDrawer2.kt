/*
 * Draws one step of a staged animation from a shared progress value. Below step 3 it shows a
 * radial flash, then the label popping in, then a particle burst; from step 3 on it shows a fading
 * white overlay. The given Paints and point buffers are overwritten on each call.
 */
package app.ui2

import android.graphics.Paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import kotlin.math.pow

class ProgressRingDrawer2(
    val step: Int, val progress: Double, val textPaint: Paint,
    fillColor: Long, val particles: ParticleSet?,
    val shadowColor: Long, val pointPaint: Paint,
    val pointBuffers: Array<FloatArray>, val label: String,
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        val density = drawScope.density
        val center = drawScope.center
        if (step >= 3) {
            // Final step: a fading white overlay over the whole area
            drawScope.drawRect(Color.White.copy(alpha = (0.12 * (1.0 - ((progress - 1.35) / 0.1).coerceIn(0.0, 1.0))).toFloat()))
            return
        }
        // Each step starts 0.45 progress later and is stretched by 1.125; for example, step 1 at
        // progress 0.6 gives phase 0.133, which falls in the particle range.
        val phase = (progress - step * 0.45) / 1.125
        val speed = if (step == 2) 1.3 else 1.0
        textPaint.textSize = 120f * density
        // A phase below 0.05 draws the flash and 0.05 up to 0.12 draws the label. From 0.12 the
        // burst is drawn only when particles is non-null.
        if (phase < 0.05) {
            // Expanding radial flash
            val radius = ((phase / 0.05 * 14 + 3.0) * 3.0 * density).toFloat()
            drawScope.drawCircle(
                Brush.radialGradient(
                    0f to Color.White,
                    0.33f to Color.White.copy(alpha = 0.80f),
                    1f to Color.White.copy(alpha = 0f),
                    center = center,
                    radius = maxOf(1f, radius),
                ),
                radius,
                center,
            )
        } else if (phase >= 0.12) { particles?.let {
            // Particle burst spreading out from the center
            val p = minOf(1.0, (phase - 0.12) / 0.28)
            val alpha = (1.0 - p).pow(1.4)
            // This return leaves invoke, so nothing more is drawn once the burst has faded.
            if (alpha <= 0.01) return
            val color = if (p < 0.35) Color.White else Color(shadowColor.toULong())
            pointPaint.color = color.copy(alpha = alpha.toFloat()).toArgb()
            // Ease-out cubic: the scale rises from 1 at p = 0 to 2.4 at p = 1, or to 2.82 on step
            // 2.
            val popScale = ((1.0 - (1.0 - p.coerceIn(0.0, 1.0)).pow(3)) * 1.4 * speed + 1.0).toFloat()
            val spread = (p.pow(0.8) * 150f * speed).toFloat()
            // Point counts for three groups; each group value must be 0..2, and its buffer must
            // hold two floats per point.
            val indices = IntArray(3)
            for (i in it.ax.indices) {
                val travel = it.scale[i] * spread
                val px = ((it.bx[i] - it.by[i] * it.spread[i]) * travel + it.ax[i] * popScale) * density + center.x
                val py = ((it.bx[i] * it.spread[i] + it.by[i]) * travel + it.ay[i] * popScale) * density + center.y
                val group = it.group[i]; val count = indices[group]; val g = count * 2
                pointBuffers[group][g] = px
                pointBuffers[group][g + 1] = py
                indices[group] = count + 1
            }
            val canvas = drawScope.drawContext.canvas
            for (j in indices.indices) {
                if (indices[j] == 0) continue
                pointPaint.strokeWidth = (1f - p.toFloat() * 0.5f) * ParticleBuilder.radii[j] * density
                canvas.nativeCanvas.drawPoints(pointBuffers[j], 0, indices[j] * 2, pointPaint)
            }
        } }
        else {
            // Label popping in with a glow
            val scale = ((1.0 - (1.0 - ((phase - 0.05) / 0.07).coerceIn(0.0, 1.0)).pow(3.0)) * 0.5 + 0.5).toFloat()
            val metrics = textPaint.fontMetrics
            textPaint.color = 0xFFFFFFFF.toInt(); textPaint.setShadowLayer(26f * density, 0f, 0f, Color(shadowColor.toULong()).toArgb())
            drawScope.drawContext.canvas.nativeCanvas.let { it.save(); it.translate(center.x, center.y)
                // A baseline at minus half of ascent plus descent centers the glyphs vertically on
                // the translated center.
                it.scale(scale, scale); it.drawText(label, 0f, -(metrics.ascent + metrics.descent) / 2f, textPaint); it.restore() } }
    }

}
