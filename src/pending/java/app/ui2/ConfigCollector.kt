/*
 * Tracks a single press across a row of slots, mapping its x position to a slot with
 * SlotMath.slotAt and reporting each new slot. The callbacks are read from MutableState at call
 * time, so the newest ones are used mid-gesture.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Follows one pointer from its first down until release, reporting every
 * slot change under the finger and calling [onDone] at the end.
 */
suspend fun AwaitPointerEventScope.ConfigCollector(
    authUpdates: PointerInputScope,
    currentSetting: MutableState<Int>,
    onChanged: MutableState<(Int) -> Unit>,
    onDone: MutableState<() -> Unit>
) {
    val sInfo = awaitFirstDown()
    sInfo.consume()

    val firstStep = SlotMath.slotAt(authUpdates, sInfo.position.x)
    // The comparison is against currentSetting.value, which this code never writes. A repeated
    // slot is therefore skipped only if onChanged updates it.
    if (firstStep != currentSetting.value) {
        Haptics.playAmbientTap()
        onChanged.value(firstStep)
    }

    while (true) {
        val nextEvent = awaitPointerEvent(PointerEventPass.Main)
        val event = nextEvent.changes.firstOrNull { it.id == sInfo.id }
        // If the tracked pointer is missing from an event, or has lifted, the gesture ends and
        // onDone runs. A lift is consumed first.
        if (event != null) {
            if (event.pressed) {
                event.consume()
                val step = SlotMath.slotAt(authUpdates, event.position.x)
                if (step != currentSetting.value) {
                    Haptics.playAmbientTap()
                    onChanged.value(step)
                }
                continue
            }
            event.consume()
        }
        onDone.value()
        return
    }
}
