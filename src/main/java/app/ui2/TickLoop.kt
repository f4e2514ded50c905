package app.ui2

import androidx.compose.runtime.withFrameNanos
import androidx.compose.runtime.MutableLongState

/** Frame clock loop: reads a start time on the first frame, then runs the tick update against tickState on every frame until cancelled. */
internal suspend fun runTickLoop(tickState: MutableLongState) {
    // The first frame's value stays fixed as the start for every later tick.
    val tickMs: Long = withFrameNanos(PortalDrawLambda(24)) as Long
    while (true) {
        withFrameNanos(CanvasDrawer2(tickMs, tickState, 2))
    }
}
