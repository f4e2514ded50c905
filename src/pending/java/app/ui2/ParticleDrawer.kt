/*
 * Draws each particle as a rounded square scaled by scale, whose opacity pulses with progress as
 * the sine of speed times progress plus phase, clamped at zero.
 */
package app.ui2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope

class ParticleDrawer(
  @JvmField val particles: ArrayList<Particle>,
  @JvmField val color: Long,
  @JvmField val scale: Float,
  @JvmField val progress: MutableFloatState,
) : (Any?) -> Any? {
  override fun invoke(arg: Any?): Any? {
    val scope = arg as DrawScope
    val t = progress.floatValue.toDouble()
    for (p in particles) {
      val alpha = Math.max(0.0, Math.sin(p.speed * t + p.phase))
      // Intensities at or below 0.02 are skipped; others get alpha 0.1 times intensity squared, so
      // 1.0 gives 0.1 and 0.5 gives 0.025.
      if (!(alpha <= 0.02)) {
        val tinted = color.copy(alpha = (0.1 * alpha * alpha).toFloat())
        val topLeft = Offset(p.x * scale, p.y * scale)
        val side = p.size * scale
        val size = Size(side, side)
        val corner = 3 * scale
        scope.drawRoundRect(tinted, topLeft, size, CornerRadius(corner, corner))
      }
    }
    return Unit
  }
}
