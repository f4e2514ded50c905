package app.ui2

/**
 * One frame of the compass wave background: the drift direction as sin and cos, the speed and the
 * wave shape in 0..1, and the three layers' x/y offsets in pixels.
 */
class WobbleFrame(
    val sin: Float,
    val cos: Float,
    val speed: Float,
    val shape: Float,
    val offsets: FloatArray,
)

/** A uniformly random value in min..max. */
fun IntegrityHelper.Companion.randomIn(min: Double, max: Double): Double = randomInRange(min, max)
