/*
 * Lays out a popup that holds a single child. The child is measured at its natural size, and
 * AnchoredPopupLayout, which receives the style and visual parameters, handles placement.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * Measures the single child without constraints and takes the full incoming max size;
 * placement is left to [AnchoredPopupLayout].
 */
class IconMeasurePolicy(
    private val style: PopupSpec,
    private val fontScale: Float,
    private val iconSize: Float,
    private val iconColor: Float,
    private val colorVec: Float,
    private val brush: Offset
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // first() throws if there are no children, so exactly one child is expected.
        val child = measurables.first()
        // Empty Constraints are unbounded, so the child can end up larger than the parent.
        val p = child.measure(Constraints())
        val width = constraints.maxWidth
        val height = constraints.maxHeight
        val gm = AnchoredPopupLayout(this, p, style, constraints, fontScale, iconSize, iconColor, colorVec, brush)
        // The layout takes the incoming max size, so the parent has to pass bounded maximums.
        return layout(width, height, emptyMap(), gm)
    }
}
