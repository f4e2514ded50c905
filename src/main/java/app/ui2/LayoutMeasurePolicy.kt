/*
 * Measures only the first child with unbounded constraints, takes the full maximum size offered,
 * and hands placement to MultiLambda along with the content, style, colors, measure scope and the
 * measured placeable.
 */
package app.ui2

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

internal class LayoutMeasurePolicy(
    private val content: () -> Unit,
    private val style: Fan,
    private val colors: FanItem,
) :
    MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Constraints() sets no limits, so the child takes its natural size; first() throws when
        // there are no children.
        val placeable = measurables.first().measure(
            Constraints()
        )
        return layout(constraints.maxWidth, constraints.maxHeight, emptyMap(), MultiLambda(content, style, colors, this, placeable, 3))
    }
}
