/*
 * Installs a drag handler that runs for each gesture, handing the shared drag and fade state to
 * frameSyncContinuation.
 */
package app.ui2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.trackDrag(
    newExpanded: Boolean,
    onToggleExpanded: (Boolean) -> Unit,
    grabOffsetY: MutableState<Float>,
    lift: MutableFloatState,
    leavePending: MutableState<Boolean>,
    alpha: MutableState<Float>,
) {
    // density is pixels per dp, so this is 60dp in pixels, for example 180 at density 3.
    val baseOffset = density * 60
    repeatEachGesture(frameSyncContinuation(newExpanded, baseOffset, onToggleExpanded, grabOffsetY, lift, leavePending, alpha))
}
