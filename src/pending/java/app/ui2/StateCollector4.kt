/*
 * A pointer-input block listens for taps and passes each one to a PortalTapHandler built from the
 * scope, modSub, amount and the portal state.
 */
package app.ui2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

class StateCollector4(
    private val modSub: ModSub,
    private val amount: Double,
    private val state: MutableState<Portal?>,
) : suspend (PointerInputScope) -> Unit {
    /**
     * detectTapGestures keeps handling gestures until the pointer-input coroutine is cancelled.
     */
    override suspend fun invoke(scope: PointerInputScope) =
        scope.detectTapGestures(onTap = PortalTapHandler(scope, modSub, amount, state))
}
