/*
 * Runs one step of a fade timer on the shared FadeState, timed in frame-clock nanoseconds. When
 * enabled, it starts the timer, hides everything and sets expanded after ten seconds; when
 * disabled after a start, it cancels within 0.15 s or fades alpha in, then resets.
 */
package app.ui2

import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.delay

internal suspend fun schedulerCoroutine(enabled: Boolean, timerSet: FadeState) {
    val expanded = timerSet.expanded
    val alpha = timerSet.alpha
    val visibleState = timerSet.visible
    val startedAt = timerSet.startedAt
    if (enabled) {
        // Negative means idle; an idle or expired timer takes the current frame time as its start.
        if (startedAt.longValue < 0L || timerSet.isExpired()) {
            startedAt.longValue = withFrameNanos { it }
        }
        visibleState.value = false
        alpha.floatValue = 0f
        expanded.value = false
        delay(10000L)
        expanded.value = true
        return
    } else {
        if (startedAt.longValue < 0L) {
            return
        } else {
            val now = withFrameNanos { it }
            val started = startedAt.longValue
            // Less than 0.15 s since the start: cancel without fading
            if (now < started + 150_000_000L) {
                startedAt.longValue = -1L;return
            }
            // Wait until at least 0.55 s have passed since the start
            val target = maxOf(now, started + 550_000_000L)
            // With start 0 and now 0.2 s the loop waits until 0.55 s; with now 0.7 s it exits at
            // once.
            while (withFrameNanos { it } < target) {
            }
            val fadeStart = withFrameNanos { it }
            alpha.floatValue = 0f
            visibleState.value = true
            // Fade in over 0.15 s, one step per frame
            while(true) {
                // E.g. 75 ms after fadeStart gives 0.5; coerceIn keeps the value within 0 to 1.
                val p = (((withFrameNanos { it }) - fadeStart) / 150_000_000.0).toFloat()
                    .coerceIn(0f, 1f)

                alpha.floatValue = p
                if (p >= 1f) {
                    break
                }
            }
            startedAt.longValue = -1L
            visibleState.value = false
            expanded.value = false
            return
        }
    }
}
