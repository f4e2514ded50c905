/*
 * Builds a pointer-input block that acts only on a down whose uptime is later than the time stored
 * in the one-element array. It waits for that pointer's up in the Main pass, consumes it and
 * collapses the expanded state. Older downs pass through untouched.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Clears the state on a fresh tap that started after the last handled time.
fun expiryWatcher(
   lastHandledUptime: LongArray,
   expanded: MutableState<Boolean>,
): suspend AwaitPointerEventScope.() -> Unit = {
   val down = awaitFirstDown(requireUnconsumed = false)
   if (down.uptimeMillis > lastHandledUptime[0]) {
      // A cancelled gesture gives null, so nothing is consumed, but the state is still collapsed
      // on the next line.
      waitForUpOrCancellation(PointerEventPass.Main)?.consume()
      expanded.value = false
   }
}
