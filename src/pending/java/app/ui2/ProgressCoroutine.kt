package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.foundation.gestures.awaitFirstDown

/** Reports the position of the first press as a step, then follows the drag. */
suspend fun AwaitPointerEventScope.progressCoroutine(session: Int, state: MutableState<*>) {
    val scope = this
    val userInput = scope.awaitFirstDown() as PointerInputChange
    userInput.a()
    val onChange = state.value as (Any?) -> Any?
    val fraction = userInput.c.x / Math.max(1.0f, (scope.Q.i0 shr 32).toInt().toFloat())
    onChange(fractionToCount(fraction, session))
    Z.O_2.g(scope, userInput.a, GlyphLambda(session, scope, state, 2))
}
