/*
 * Measures the child with no height limit, then reports a layout as wide as the child and as tall
 * as the offset converted from dp to pixels, with the child centered vertically in it. At density
 * 2, offset 24 gives 48 px, and a 30 px child lands at y = 9.
 */
package app.ui2

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

class OffsetLayoutMeasure(
    private val offset: Float,
) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints.copy(minHeight = 0, maxHeight = Constraints.Infinity))
        val y = with(scope) { offset.dp.roundToPx() }
        return scope.layout(
            placeable.width,
            y,
            emptyMap(),
            ValueCallbacks(y, 2, placeable),
        )
    }
}
