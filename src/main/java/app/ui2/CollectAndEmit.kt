/*
 * Starts this pointer-input scope's handling by passing d a StateSetterLambda built with kind 4
 * and the two given states.
 */
package app.ui2

import Z.d
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun <T> PointerInputScope.collectAndEmit(a: MutableState<T>, b: MutableState<T>) {
    d(StateSetterLambda(4, a, b))
}
