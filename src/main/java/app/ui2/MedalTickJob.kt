/*
 * Endless frame loop that, while enabled, stores the nanoseconds elapsed since its first frame
 * into the state.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos

/** Покадровый цикл анимации медалей; не завершается. */
private suspend fun medalTickJob(
    enabled: Boolean,
    state: MutableState<Long>
): Nothing {
    // enabled is fixed per call, so changing it needs a relaunch.
    val startNanos = withFrameNanos { it }
    while (true) {
        withFrameNanos { frameNanos ->
            if (enabled) state.value = frameNanos - startNanos
        }
    }
}
