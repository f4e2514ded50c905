package app.ui2

import androidx.compose.runtime.MutableState

private suspend fun gestureLaunchSuspend(
    scope: W0.E_2,
    refreshToken: Boolean,
    viewModel: ModerationStore,
    controllerState: Y4.d_2,
    subtitle: MutableState<String>,
    progress: s0.Y_2,
    action: s0.Y_2,
    title: MutableState<String>,
    actionName: MutableState<String>,
    icon: MutableState<String>
) {
    // Nothing happens when refreshToken is false. Otherwise the threshold is read first and handed
    // to a new Observer with every state.
    if (refreshToken) {
        val threshold = c1.f_2.v(scope).f0.e()
        q3.a_2.i(scope, Observer(threshold, viewModel, controllerState, subtitle, progress, action, title, actionName, icon, null))
    }
}
