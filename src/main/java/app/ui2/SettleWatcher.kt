// The pointer scope arrives as a parameter (the compiled form of an AwaitPointerEventScope lambda).
@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")
package app.ui2

import android.os.SystemClock
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

class SettleWatcher(
    private val onSettled: () -> Unit,
) {
    suspend fun watch(source: AwaitPointerEventScope) {
        val initial = PointerEventPass.Initial
        val down = source.awaitFirstDown(false, initial)
        val touchSlop = source.viewConfiguration.touchSlop

        val moved = source.withTimeoutOrNull(450) {
            StaleLocationCheck(down, touchSlop).run(this)
        }

        // A timeout gives null, which counts as a settled hold just like false does.
        if (moved == true) return

        Haptics.playAmbientPulse()
        // Cooldown is set before and again after release, so the 600 ms runs from the release.
        ThrottleGate.cooldownUntil = SystemClock.uptimeMillis() + 600
        onSettled()

        // Wait until the pointer that went down is released or gone
        var next = source.awaitPointerEvent(initial)
        while (next.changes.firstOrNull { it.id == down.id }?.pressed == true) {
            next = source.awaitPointerEvent(initial)
        }

        ThrottleGate.cooldownUntil = SystemClock.uptimeMillis() + 600
    }
}
