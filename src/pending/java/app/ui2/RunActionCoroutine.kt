package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * The receiver is the first argument, and all seven parameters are wrapped in one TapHandler.
 */
private suspend fun PointerInputScope.runAction(
    first: SnapshotStateMap<Any?, Any?>,
    text: String,
    second: SnapshotStateMap<Any?, Any?>,
    items: List<*>,
    target: TapTarget,
    host: TapHost,
    state: MutableState<*>,
) {
    // Only the last handler is supplied; the other two are left unset.
    Z.r1_2.d(
        this,
        null,
        null,
        TapHandler(first, text, second, items, target, host, state),
    )
}
