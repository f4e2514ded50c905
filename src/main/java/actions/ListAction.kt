package actions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/** Empties [list] and clears [state] (kind 10, the only one: a new stroke drops the last trail). */
class ListAction(val list: SnapshotStateList<*>, val kind: Int, val state: MutableState<Any?>) : () -> Unit {
    override fun invoke() {
        list.clear()
        state.value = null
    }
}
