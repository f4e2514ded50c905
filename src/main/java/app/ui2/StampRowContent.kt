/*
 * Lays out a row of toggle cells, one per PathSpec, with each cell's width fitted to the available
 * width. Each cell is checked only when its status is FILLED. Its accessibility label depends on
 * the status. Tapping it or activating it through accessibility calls typesList with the cell's
 * index. The cell's label content is drawn by objectTempT from the item and the shared endIndex
 * and offsets.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
private fun NodeAction(
    items: ArrayList<PathSpec>,
    typesList: (Int) -> Unit,
    maxStreamCache: () -> Unit,
    endIndex: List<Any>,
    verticalMapJob: Float,
    overlayJob: Float,
) {
    BoxWithConstraints {
        // Ширина ячейки под число ячеек с зазором 6 dp, не больше 54.
        val size = minOf(54f, (maxWidth.value - (maxOf(1, items.size) - 1) * 6f) / maxOf(1, items.size))
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            items.forEachIndexed { i, st ->
                val on = st.base == ItemStatus.FILLED
                // Cell numbers in labels start at 1, HINT and EMPTY_CAN_FILL pass their own fixed
                // flag pairs, and every other status passes its checked state with a null third
                // argument.
                val label = when (st.base) {
                    ItemStatus.HINT -> Messages.glyphStatusLabel(i + 1, true, true)
                    ItemStatus.EMPTY_CAN_FILL -> Messages.glyphStatusLabel(i + 1, true, false)
                    else -> Messages.glyphStatusLabel(i + 1, on, null)
                }
                SwitchWithActions(
                    checked = on,
                    modifier = Modifier.size(size.dp, (1.12f * size).dp)
                        .semantics {
                            contentDescription = label
                            selected = on
                            // The accessibility click runs the same typesList(i) as onCheck and
                            // returns true to report it as handled.
                            onClick {
                                typesList(i)
                                true
                            }
                        },
                    onCheck = { typesList(i) },
                    toggleCheed = maxStreamCache,
                    correctLabel = {
                        objectTempT(
                            item = st,
                            endIndex = endIndex,
                            verticalMapJob = verticalMapJob,
                            overlayJob = overlayJob,
                        )
                    },
                )
            }
        }
    }
}
