/*
 * Pointer-input body with two paths. When disabled, it only runs a tap handler that updates the
 * state through a StateSetterFunction. Otherwise it runs the gesture loop with an AnimatedPopup,
 * passing it every state and a 40 dp distance.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp

/** Pointer-input body: tap handling while disabled, the gesture loop otherwise. */
suspend fun PointerInputScope.launchCoroutine(
    enabled: Boolean,
    stateFlow: MutableState<Any?>,
    dataScope: LocationScope,
    timeoutMs: Int?,
    minDuration: Int,
    layoutCallback: Animatable<*, *>,
    messages: MutableState<Any?>,
    channel: MutableState<Any?>,
    callback: MutableState<Any?>,
    colorState: MutableState<Any?>,
    indexState: MutableState<Any?>
) {
    if (!enabled) {
        StateGuards23.run(this, StateSetterFunction(13, stateFlow))
        return
    }
    // Converted with this scope's density, so the threshold follows the screen density.
    val distancePx = 40.dp.toPx()
    SwipeableContainer.forEachGesture(
        this,
        AnimatedPopup(
            dataScope, distancePx, timeoutMs,
            minDuration, layoutCallback, messages, channel, callback, colorState, indexState, null
        )
    )
}
