/*
 * Handles one pointer gesture from the first down until every pointer is lifted. It keeps a pinch
 * scale in a Compose state between 1 and 5, together with an accumulated pan offset. Events are
 * consumed only while zooming, so single-finger input at scale 1 passes through to other handlers.
 */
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

private suspend fun AwaitPointerEventScope.zoomScaleLoop(
    zoom: MutableState<Float>,
    lastUpdate: MutableState<Offset>,
) {
    awaitFirstDown(requireUnconsumed = false)
    var snapshot = awaitPointerEvent(PointerEventPass.Main)
    while (true) {
        val items = snapshot.changes
        // Once zoomed, a single finger also pans. Example: scale 2 with a frame zoom of 1.5 gives
        // 3, while 4 × 1.5 is capped at 5.
        if (items.count { it.pressed } >= 2 || zoom.value > 1f) {
            zoom.value = (snapshot.calculateZoom() * zoom.value).coerceIn(1f, 5f)
            // Dropping back to scale 1 resets the pan to zero, so the next zoom starts centered.
            val zoomOffset = if (zoom.value <= 1f) Offset.Zero else lastUpdate.value + snapshot.calculatePan()
            lastUpdate.value = zoomOffset

            items.forEach { item ->
                if (item.positionChanged()) {
                    item.consume()
                }
            }
        }
        // The loop ends when no pointer remains pressed, and the caller restarts it for the next
        // gesture.
        if (items.any { it.pressed }) {
            snapshot = awaitPointerEvent(PointerEventPass.Main)
        } else {
            return
        }
    }
}
