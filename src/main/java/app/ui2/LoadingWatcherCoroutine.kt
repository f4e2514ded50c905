/*
 * Follows one press: after the first down it sets pressed to true and calls any callback stored in
 * onPressChange with true, then reads Main-pass events until the press ends, when it sets pressed
 * to false, calls the callback with false and returns.
 */
@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.foundation.gestures.awaitFirstDown

@Suppress("UNCHECKED_CAST")
internal suspend fun loadingWatcherCoroutine(scope: AwaitPointerEventScope, pressed: MutableState<Any?>, onPressChange: MutableState<Any?>) {
  val down = scope.awaitFirstDown() as PointerInputChange
  pressed.value = true
  (onPressChange.value as ((Boolean) -> Any?)?)?.invoke(true)
  // Waits until the pointer that went down is lifted or disappears
  while (true) {
    val event = scope.a(PointerEventPass.Main) as PointerEvent
    val change = (event.a as Iterable<*>).firstOrNull { (it as PointerInputChange).a == down.a } as PointerInputChange?
    if (change == null || !change.d) {
      pressed.value = false
      (onPressChange.value as ((Boolean) -> Any?)?)?.invoke(false)
      return
    }
  }
}
