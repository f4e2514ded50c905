/*
 * Fills the incoming maximum size and leaves placing the first child to MarkerLayoutLambda, using
 * the stored settings.
 */
package app.ui2

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/** Измеряет первый дочерний элемент без ограничений и размещает его. */
private class PortalLayoutMeasure(
    val game: GameViewModel,
    val layoutParams: LinkMoment,
    val minSize: Float,
    val animationTime: Long,
    val padding: Float,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Empty Constraints let the marker take its natural size; any other children are ignored,
        // and an empty list throws.
        val marker = measurables.first().measure(Constraints())
        // The layout takes the full maximum bounds, not the marker's size.
        val width = constraints.maxWidth
        val height = constraints.maxHeight
        return layout(width, height, emptyMap()) {
            MarkerLayoutLambda(game, layoutParams, minSize, this@measure, marker, animationTime, padding)
        }
    }
}
