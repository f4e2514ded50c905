/*
 * Wraps the four states in a SyncTask2 and passes it to q3.a_2.i, together with this pointer input
 * scope.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.FlowCollectTask(
    state: MutableState<*>,
    elapsed: MutableLongState,
    second: MutableState<*>,
    third: MutableIntState,
) {
    q3.a_2.i(this, SyncTask2(state, elapsed, second, third))
}
