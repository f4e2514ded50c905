package app.ui2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

// Detects taps on the pointer input scope and hands them to a handler bound to both states.
class StateCollector2(private val value: MutableState<Any?>, private val source: MutableState<Any?>) {
    suspend fun handle(scope: PointerInputScope) {
        // This suspends for as long as the pointer scope lives. Every tap goes to one handler
        // bound to both states.
        scope.detectTapGestures(onTap = StateLambda(8, value, source))
    }
}
