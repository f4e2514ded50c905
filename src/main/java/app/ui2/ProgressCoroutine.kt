/*
 * Turns a press and drag into count updates: the first press position goes through fractionToCount
 * to the callback held in state, and later movement is handed to GlyphLambda.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag

/** Reports the position of the first press as a step, then follows the drag. */
suspend fun AwaitPointerEventScope.progressCoroutine(session: Int, state: MutableState<*>) {
    val scope = this
    val userInput = awaitFirstDown() as PointerInputChange
    userInput.consume()
    val onChange = state.value as (Any?) -> Any?
    val fraction = userInput.position.x / Math.max(1.0f, size.width.toFloat())
    onChange(fractionToCount(fraction, session))
    drag(userInput.id, GlyphLambda(session, scope, state, 2))
}
