/*
 * Inside a pointer input scope, when refreshToken is true, reads a threshold from the scope. It
 * then passes an Observer to q3.a_2.i, built from that threshold, the store, the coroutine scope
 * and the seven text and float states.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun gestureLaunchSuspend(
    scope: PointerInputScope,
    refreshToken: Boolean,
    viewModel: ModerationStore,
    controllerState: CoroutineScope,
    subtitle: MutableState<String>,
    progress: MutableFloatState,
    action: MutableFloatState,
    title: MutableState<String>,
    actionName: MutableState<String>,
    icon: MutableState<String>
) {
    // When refreshToken is false, the function returns without touching the scope or any state.
    if (refreshToken) {
        val threshold = c1.f_2.v(scope).f0.e()
        q3.a_2.i(scope, Observer(threshold, viewModel, controllerState, subtitle, progress, action, title, actionName, icon, null))
    }
}
