package util

/** Level arithmetic of the drawn gauges. */
object LevelMath {
    /** The part of [span] that a [level] (0..1) fills, kept between [min] and [max] of it. */
    fun scaledHeight(level: Float, max: Float, min: Float, span: Float): Float = span * level.coerceIn(min, max)
}
