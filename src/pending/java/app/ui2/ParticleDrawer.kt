package app.ui2

class ParticleDrawer(
  @JvmField val particles: ArrayList<Particle>,
  @JvmField val color: Long,
  @JvmField val scale: Float,
  @JvmField val progress: s0.Y_2,
) : (Any?) -> Any? {
  override fun invoke(arg: Any?): Any? {
    val scope = arg as N0.d_2
    val t = progress.h().toDouble()
    for (p in particles) {
      // Negative sine values clamp to zero, so each particle is hidden for half of every cycle.
      val alpha = Math.max(0.0, Math.sin(p.speed * t + p.phase))
      if (!(alpha <= 0.02)) {
        // Squaring keeps this value between 0.00004 and 0.1. An alpha of 0.5 gives 0.025.
        val tinted = L0.x.c((0.1 * alpha * alpha).toFloat(), color)
        val topLeft = a.a_2.d(p.x * scale, p.y * scale)
        val side = p.size * scale
        val size = q3.a_2.d(side, side)
        val corner = 3 * scale
        N0.d_2.M(scope, tinted, topLeft, size, M4.b_2.c(corner, corner), null, 240)
      }
    }
    return Unit
  }
}
