package app.ui2

import Z.d
import androidx.compose.runtime.MutableState

/**
 * Hands d a StateSetterLambda of kind 4 that works on a and b.
 */
suspend fun <T> W0.E_2.collectAndEmit(a: MutableState<T>, b: MutableState<T>) {
    d(StateSetterLambda(4, a, b))
}
