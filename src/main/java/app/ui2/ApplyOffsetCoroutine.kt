/*
 * Takes one pending BoxReturn request and scrolls so that its item lands at the offset recorded
 * for its id. The request is read and cleared first, then one frame is awaited before the current
 * OffsetScale and the target offset are read. A missing request, value or target ends the call
 * without scrolling.
 */
@file:OptIn(androidx.compose.runtime.ExperimentalComposeApi::class)
package app.ui2

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.monotonicFrameClock
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlin.coroutines.coroutineContext
import kotlin.math.abs

suspend fun applyOffsetCoroutine(
    pendingState: androidx.compose.runtime.MutableState<BoxReturn?>,
    offsets: HashMap<Int, Float>,
    density: Density,
    scroller: ScrollableState,
    valueState: MutableState<OffsetScale?>
) {
    val pending = pendingState.value ?: return
    // Cleared before suspending, so another call during the frame wait finds nothing and returns.
    pendingState.value = null
    coroutineContext.monotonicFrameClock.withFrameNanos(UiLambda(18))
    val value = valueState.value ?: return
    val targetOffset = offsets[pending.id] ?: return
    val pendingOff = pending.top
    // Scroll only when no top was recorded or it is more than with(density) { 4.dp.toPx() } away from the target.
    if (pendingOff == null || abs(targetOffset - pendingOff) > with(density) { 4.dp.toPx() }) {
        // The item's current position; e.g. base 100, frac 0.5 and scale() 40 give 120, so a
        // target of 150 scrolls by 30.
        val localOff = value.base + pending.frac * value.scale()
        val delta = targetOffset - localOff
        scroller.scrollBy(delta)
    }
}
