/*
 * Builds a pointer-input block that waits for a down in the Initial pass, then gives
 * awaitReleaseWithinSlop 450 ms. Unless it returns true in time, the block flags a long press in
 * the shared one-element array, plays haptics and calls the current callback.
 */
package app.ui2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Long press: fires when the pointer is not released within 450 ms of going down.
fun delayedResetAction(
   longPressFired: BooleanArray,
   onLongPress: MutableState<(() -> Unit)?>,
): suspend AwaitPointerEventScope.() -> Unit = {
   val down = awaitFirstDown(false, PointerEventPass.Initial)
   longPressFired[0] = false
   val touchSlop = viewConfiguration.touchSlop
   val released = withTimeoutOrNull(450L) { awaitReleaseWithinSlop(down, touchSlop) }
   if (released != true) {
      // Set before the callback so code reading the flag during onLongPress sees true. It is reset
      // to false on every new down.
      longPressFired[0] = true
      Haptics.performLongPress()
      onLongPress.value?.invoke()
   }
}
