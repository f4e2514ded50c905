// The pointer scope arrives as a parameter (the compiled form of an AwaitPointerEventScope lambda).
@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.foundation.gestures.awaitFirstDown

/**
 * Pointer-input step that holds the four states it passes to GameScreens3.flushElapsedTime.
 */
class SyncTask2(
    val stateA: MutableState<Any?>,
    val pipe: MutableLongState,
    val stateB: MutableState<Any?>,
    val source: MutableIntState,
) {
    /**
     * Suspends until the first pointer-down in the receiver's gesture. It then consumes that down,
     * so other handlers see it as consumed. Finally it calls flushElapsedTime with false as its
     * last argument.
     */
    suspend fun run(receiver: AwaitPointerEventScope) {
        val frame = receiver.awaitFirstDown()
        frame.consume()
        GameScreens3.flushElapsedTime(stateA, pipe, stateB, source, false)
    }
}
