/*
 * Handles one swipe gesture per call on a row whose offset, width and settle job live in shared
 * state holders. It listens in the Initial pass, so it sees events before child content does. The
 * accumulated drag first decides between horizontal and vertical. Once horizontal, the drag moves
 * offset until release, then a launched animation returns offset to 0 and the sign of the release
 * offset picks the callback. The callbacks and swipe are read through State, so the latest values
 * are used at release.
 */
package app.ui2

import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.positionChange
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Tracks one swipe gesture: a mostly horizontal drag moves the row, and releasing it
 * beyond 35% of the row width fires the right or left swipe callback.
 */
internal suspend fun AwaitPointerEventScope.trackSwipeGesture(
    touchSlopDp: Float,
    viewModel: SwipeViewModel,
    scope: CoroutineScope,
    flingJob: MutableState<Job?>,
    offset: MutableFloatState,
    widthPx: MutableFloatState,
    onSwipeRight: State<(ModSub) -> Unit>,
    swipe: State<ModSub>,
    onSwipeLeft: State<(ModSub) -> Unit>
) {
    // requireUnconsumed = false lets tracking start even when a child has already consumed the
    // down event.
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    var started = false
    // dragDx and dragDy accumulate only until the gesture starts, so total movement can be
    // compared against the slop.
    var dragDx = 0f
    var dragDy = 0f
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        val change = event.changes.firstOrNull { it.id == down.id }
        // The loop follows only the first pointer and ends when it lifts or disappears.
        if (change == null || !change.pressed) break
        val delta = change.positionChange()
        if (!started) {
            dragDx += delta.x
            dragDy += delta.y
            // Vertical wins when dy passes the slop and dx is at most 1.5 times dy; for example,
            // dx 10 and dy 8 stops (10 <= 12), leaving the event unconsumed for others.
            if (abs(dragDy) > touchSlopDp && abs(dragDx) <= abs(dragDy) * 1.5f) {
                break
            }
            // Horizontal needs dx past the slop and above 1.5 times dy; for example, dx 20 and dy
            // 10 starts (20 > 15). Movement between the two bands keeps accumulating.
            if (abs(dragDx) > touchSlopDp && abs(dragDx) > abs(dragDy) * 1.5f) {
                // A busy viewModel ends the gesture unstarted, so offset stays put and no callback
                // fires.
                if (viewModel.isBusy()) break
                // Cancelling the previous settle animation stops it from overwriting offset while
                // the new drag moves it.
                flingJob.value?.cancel()
                change.consume()
                started = true
            }
        } else {
            val was = abs(offset.floatValue) > widthPx.floatValue * 0.35f
            offset.floatValue += delta.x
            // The haptic fires whenever the offset crosses 35% of the width in either direction;
            // for example, with width 400 the threshold is 140, so moving from 130 to 150 fires
            // it.
            if (was != (abs(offset.floatValue) > widthPx.floatValue * 0.35f)) Haptics.playSoftTap()
            change.consume()
        }
    }
    if (started) {
        // The release offset is captured before the animation starts changing it.
        val current = offset.floatValue
        flingJob.value = scope.launch {
            animate(initialValue = current, targetValue = 0f) { value, _ -> offset.floatValue = value }
        }
        // The callback fires alongside the return animation, and only the left swipe adds its own
        // haptic call.
        if (abs(current) > widthPx.floatValue * 0.35f) {
            if (current > 0f) onSwipeRight.value(swipe.value) else {
                Haptics.playSoftTap()
                onSwipeLeft.value(swipe.value)
            }
        }
    }
}
