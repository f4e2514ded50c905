package app.core

import androidx.compose.ui.geometry.Offset

/** Small geometry sums that the drawers share. */
object Formatter {
    /** The point at [x] and [dy] * [t] + [y]: a step of [t] along a ray's y part. */
    fun pointAt(dy: Float, t: Float, y: Float, x: Float): Offset = Offset(x, dy * t + y)
}
