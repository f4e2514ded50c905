package app.ui2

/**
 * One particle of a [Backdrop]: its direction [angle] (radians), its [distance] from the centre,
 * its [size], whether it [twinkles] (30% of them) and its [alpha].
 */
class Spark(
    @JvmField val angle: Double,
    @JvmField val distance: Double,
    @JvmField val size: Float,
    @JvmField val twinkles: Boolean,
    @JvmField val alpha: Double,
)
