/*
 * Returns a key handler that clears the selection and detail, removes the key from pending and
 * marks it cleared.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

fun <A, B> clearEntryAction(
    pending: SnapshotStateMap<String, *>,
    cleared: SnapshotStateMap<String, Boolean>,
    selected: MutableState<A?>,
    detail: MutableState<B?>
): (String) -> Unit = {
    selected.value = null
    detail.value = null
    pending.remove(it)
    cleared[it] = true
}
