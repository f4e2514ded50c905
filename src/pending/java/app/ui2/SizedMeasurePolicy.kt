/*
 * Measure policy that measures each child tagged with a numeric layout id and keys it by that id.
 * It takes the full maximum size from the constraints and leaves placing the children to
 * SizedPlacement, together with the view model and states.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutIdParentData
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import java.util.HashMap
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.snapshots.SnapshotStateList

class SizedMeasurePolicy(
    val a: GameViewModel,
    val b: SnapshotStateList<Any?>,
    val c: MutableLongState,
    val d: MutableState<List<String>>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val placeables = HashMap<Int, Placeable>()
        for (m in measurables) {
            // Children without a numeric layout id are never measured. A later child with the same
            // id replaces an earlier one in the map.
            val layoutId = (m.parentData as? LayoutIdParentData)?.layoutId as? Number
            if (layoutId != null) {
                // Empty constraints are unbounded, so each child picks its own size regardless of
                // the parent limits.
                val placeable = m.measure(Constraints())
                placeables[layoutId.toInt()] = placeable
            }
        }
        
        return layout(constraints.maxWidth, constraints.maxHeight, emptyMap(), SizedPlacement(a, b, placeables, constraints, this, c, d))
    }
}
