@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.positionChanged

/**
 * Two-finger zoom/pan gesture: while at least two pointers are down it scales by the pinch
 * (clamped to 1–5×) and pans by the pointer travel; a single pointer only pans while zoomed in.
 * Moved pointers are consumed. Once every pointer is lifted, a view that is not zoomed in is
 * reset to 1× with no offset.
 */
internal suspend fun AwaitPointerEventScope.runStreakScaler(
    scaleState: MutableState<Float>,
    cellState: MutableState<Offset>,
    offsetState: MutableState<Float>,
) {
    // Consumed downs still start the gesture, so it works even when a child already handled the
    // first touch.
    awaitFirstDown(requireUnconsumed = false)
    while (true) {
        val frame = awaitPointerEvent(PointerEventPass.Main)
        // The loop ends only once no pointer is pressed; the snap-back below runs after that.
        if (!frame.changes.any { it.pressed }) break                      // all pointers lifted
        val fingers = frame.changes.count { it.pressed }
        val live = frame.calculateZoom()                // >1 = spread
        val drift = frame.calculatePan()
        // the new offset is computed by scaledOffset from the panned offset and the current scale
        val o = if (fingers >= 2) {
            // Example: scale 2 with pinch 3 gives 6, clamped to 5; scale 2 with pinch 0.4 gives
            // 0.8, clamped to 1.
            scaleState.value = (scaleState.value * live).coerceIn(1f, 5f)
            val combined = cellState.value + drift
            GameScreens3.scaledOffset(offsetState, combined, scaleState.value)
        } else if (scaleState.value > 1.01f) {
            GameScreens3.scaledOffset(offsetState, cellState.value + drift, scaleState.value)
        } else null
        // Moves are consumed only when an offset was applied, so a lone pointer at 1× stays free
        // for other handlers.
        if (o != null) {
            cellState.value = o
            for (s in frame.changes) {
                if (s.positionChanged()) s.consume()
            }
        }
    }
    // only an (almost) unzoomed view snaps back; a zoomed one keeps its scale and offset
    if (scaleState.value <= 1.01f) { scaleState.value = 1f; cellState.value = Offset.Zero }
}
