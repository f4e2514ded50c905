/*
 * Turns a horizontal drag across an area into one of the steps 0..10. While the first pointer is
 * down, step follows its x position and dragging stays true. On release, committed receives the
 * last step, so a live preview can be shown without applying it.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

// жест по шкале из делений 0..10; обрабатывается только при enabled.
internal fun zoomGestures(
    enabled: Boolean,
    step: MutableState<Int>,
    dragging: MutableState<Boolean>,
    committed: MutableState<Int>,
): suspend PointerInputScope.() -> Unit = {
    if (enabled) {
        awaitEachGesture {
            val down = awaitFirstDown()
            dragging.value = true
            step.value = zoomStep(down.position.x)
            while (true) {
                val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
                if (!change.pressed) break
                step.value = zoomStep(change.position.x)
                change.consume()
            }
            dragging.value = false
            committed.value = step.value
        }
    }
}

// позиция по ширине области -> ближайшее из 11 делений.
private fun PointerInputScope.zoomStep(zoom: Float): Int {
    val vw = size.width.toFloat()
    if (vw <= 0f) return 0
    val unit = vw / 10f
    // Rounds to the nearest step: width 200 gives unit 20, so x=29 gives (29+10)/20=1.95, which
    // becomes 1, and x=31 gives 2.
    val s = ((zoom + unit / 2f) / unit).toInt()
    return s.coerceIn(0, 10)
}
