package app.ui2

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size

/** The charge gauge of the badges: the battery outline of PathParser and the bar inside it. */
object PercentGauge {
    /** The outline's box in path units (the battery path reaches x 31.4 and y 16.8). */
    val DEFAULT_SIZE = Size(32f, 18f)

    /** The inside of the outline, which the level bar fills from the left. */
    val DEFAULT_BOUNDS = Rect(4.8f, 4.8f, 24f, 13.2f)

    /** The percent rounded to a whole number, e.g. 42.6 gives "43". */
    fun formatPercent(percent: Double): String = Math.round(percent).toString()
}
