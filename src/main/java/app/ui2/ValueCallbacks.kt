/*
 * Runs one of three small callbacks chosen by kind: capping text length into a state, setting
 * accessibility descriptions, or centering a child vertically. The index serves as the length
 * limit, the hour or the available height.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription

class ValueCallbacks(
    private val index: Int,
    private val kind: Int,
    private val value: Any?,
) : (Any?) -> Unit {
    constructor(index: Int, value: MutableState<String>) : this(index, 0, value)

    override fun invoke(p1: Any?) {
        when (this.kind) {
            0 -> {
                val raw = p1 as String
                // Keeps at most index characters, so index 4 turns "abcdef" into "abcd".
                val formatted = raw.take(this.index)
                (this.value as MutableState<String>).value = formatted
            }

            1 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                receiver.contentDescription = this.value as String
                receiver.stateDescription = Messages.formatHour(this.index)
            }

            else -> {
                val layoutScope = p1 as Placeable.PlacementScope
                val placeable = this.value as Placeable
                // Integer centering: height 100 and a 40 px child give y = 30, and a taller child
                // gets a negative y.
                val y = (this.index - placeable.height) / 2
                with(layoutScope) { placeable.placeRelative(0, y) }
            }
        }
    }
}
