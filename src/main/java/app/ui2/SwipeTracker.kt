@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Velocity
import kotlin.math.abs
import kotlin.math.max

// Follows the first pointer until it is released, then decides whether the gesture was a swipe.
suspend fun AwaitPointerEventScope.SwipeTracker(
  flingMinDx: Float,
  swipeMinX: Float,
  swipeMinScore: Float,
  maxDriftY: Float,
  trackerState: MutableState<ListChangeListener?>,
  divisorState: MutableState<() -> Int>,
  onSwipeState: MutableState<() -> Unit>,
) {
  // Takes the down even if a child consumed it, then consumes it here.
  val firstEvent = awaitFirstDown(requireUnconsumed = false).apply { consume() }
  var lastPos = firstEvent.position
  val history = VelocityTracker().apply { addPosition(firstEvent.uptimeMillis, lastPos) }
  var sawActionMove = false
  var dragging = false
  val silkController = trackerState.value
  while (true) {
    // Only the first pointer counts; with no change for it, the loop ends without firing.
    val nextEvent = awaitPointerEvent(PointerEventPass.Main).changes.firstOrNull { it.id == firstEvent.id }
    if (nextEvent != null) {
      lastPos = nextEvent.position
      history.addPosition(nextEvent.uptimeMillis, lastPos)
      nextEvent.consume()
      if (nextEvent.pressed) {
        val dx = lastPos.x - firstEvent.position.x
        // Once dragging, it stays on, so every later move reports progress; negative dx reports 0.
        if (silkController != null && (dragging || (dx > flingMinDx && abs(lastPos.y - firstEvent.position.y) < dx))) {
          silkController.setProgress(max(0f, dx) / max(1, divisorState.value()))
          dragging = true
        }
        continue
      }
      sawActionMove = true
    }
    val totalDx = lastPos.x - firstEvent.position.x
    val driftY = abs(lastPos.y - firstEvent.position.y)
    // Example: 1000 px/s rightward after 40 px gives 0.2 * 1000 + 40 = 240.
    val score = history.calculateVelocity(Velocity(Float.MAX_VALUE, Float.MAX_VALUE)).x * 0.2f + totalDx
    // Drift may reach the larger of maxDriftY and totalDx.
    val fired = sawActionMove && (totalDx > swipeMinX || score > swipeMinScore) && totalDx > 0f && driftY < maxDriftY.coerceAtLeast(totalDx)
    if (fired) {
      Haptics.playAmbientPulse()
      if (dragging && silkController != null) silkController.finish()
      else onSwipeState.value()
    } else if (dragging && silkController != null) {
      silkController.cancel()
    }
    return
  }
}
