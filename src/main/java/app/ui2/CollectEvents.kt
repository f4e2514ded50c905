/*
 * Resets the shared group state to null on every tap detected in this pointer input scope.
 */
package app.ui2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.collectEvents(groupState: MutableState<org.json.JSONObject?>) { detectTapGestures(onTap = {
        groupState.value = null }) }
