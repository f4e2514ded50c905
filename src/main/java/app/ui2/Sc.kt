/*
 * Turns one touch on a component split into eight equal horizontal steps into a step count from 1
 * to 8. A tap selects the step under the finger. A mostly horizontal move past 12 dp selects a
 * step and keeps updating it until the finger lifts. When both onDrag and a draggingState callback
 * exist, holding for 450 ms without moving or lifting shows a preview instead. Tap and drag
 * selections go through DialogUi.selectStepCount with the shared constructor state. The preview is
 * handed to the draggingState callback and cleared with null when the pointer lifts. effect must
 * run inside an AwaitPointerEventScope and handles one gesture per call.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.max
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

class SwipeScrollEffect(
    private val onDrag: ((Int) -> Any?)?,
    private val draggingState: MutableState<((Any?) -> Unit)?>,
    private val inputScope: CoroutineScope,
    private val onDelta: (Long) -> Unit,
    private val items: ArrayList<Any>,
    private val widthState: MutableState<Float>,
    private val tag: String,
    private val sizeState: MutableState<Float>,
    private val gestureHandler: Animatable<Float, AnimationVector1D>,
    private val offsetState: MutableState<Float>
) : Any() {

    suspend fun AwaitPointerEventScope.effect() {
        val down = awaitFirstDown(requireUnconsumed = false)
        // Each step is an eighth of the component's width. For example, 400 px wide gives 50 px
        // steps.
        val stepWidth = size.width / 8f
        // Captured once at touch-down, so a callback set later has no effect on this gesture.
        val previewTarget = draggingState.value
        val canPreview = onDrag != null && previewTarget != null
        val touchSlop = 12.dp.toPx()
        var released = false
        var dragOffset: Offset? = null
        var cancelled = false

        // Waits until the pointer is released, moves past the touch slop, or is lost/consumed.
        suspend fun AwaitPointerEventScope.awaitSlop() {
            // Exits as soon as one of the three outcomes is recorded. Before that, each event is
            // checked only for the pointer that went down first.
            while (!released && dragOffset == null && !cancelled) {
                val event = awaitPointerEvent(PointerEventPass.Main)
                val change = event.changes.firstOrNull { it.id == down.id }
                // The tracked pointer vanishing from the event, or another handler consuming it,
                // abandons the gesture without any selection.
                if (change == null) {
                    cancelled = true
                } else if (change.isConsumed) {
                    cancelled = true
                } else if (!change.pressed) {
                    released = true
                } else {
                    val delta = change.position - down.position
                    if (delta.getDistance() > touchSlop) {
                        // Storing the offset ends the loop on the first move beyond the slop.
                        // Smaller jitters keep waiting.
                        dragOffset = change.position - down.position
                    }
                }
            }
        }

        // With a preview available, holding past the timeout counts as a long press.
        val longPress = if (canPreview) {
            // The timeout yields null, which marks a long press. A release, slop move or cancel
            // first returns Unit, so no long press.
            withTimeoutOrNull(450L) { awaitSlop() } == null
        } else {
            // Without a preview there is no time limit. The loop waits until release, slop or
            // cancel.
            awaitSlop()
            false
        }

        // The null checks on onDrag and previewTarget also let the compiler smart-cast both to
        // non-null for the long-press path below.
        if (!longPress || onDrag == null || previewTarget == null) {
            if (!cancelled) {
                if (released) {
                    // A tap maps the touch-down x to a step. For example, x = 120 with 50 px steps
                    // gives 120 / 50 = 2, plus 1, so step 3.
                    val steps = computeStepCount(stepWidth, down.position.x)
                    DialogUi.selectStepCount(inputScope, onDelta, items, widthState, tag, sizeState, gestureHandler, offsetState, steps, false)
                    return
                }
                val offset = dragOffset
                // Only moves whose horizontal part is strictly larger count as a drag. Vertical or
                // exactly diagonal moves return without selecting and without consuming events.
                if (offset != null && !(abs(offset.x) <= abs(offset.y))) {
                    // The step comes from the finger's current x, which is the touch-down x plus
                    // the recorded offset.
                    val steps = computeStepCount(stepWidth, offset.x + down.position.x)
                    DialogUi.selectStepCount(inputScope, onDelta, items, widthState, tag, sizeState, gestureHandler, offsetState, steps, false)
                    // Follow the horizontal drag until the pointer goes up.
                    while (true) {
                        val event = awaitPointerEvent(PointerEventPass.Main)
                        val change = event.changes.firstOrNull { it.id == down.id }
                        if (change == null || !change.pressed) {
                            return
                        }
                        // Only changes that moved are consumed and re-evaluated. Later updates
                        // pass true, while the initial tap and drag selections pass false.
                        if (change.positionChange() != Offset.Zero) {
                            change.consume()
                            val dragSteps = computeStepCount(stepWidth, change.position.x)
                            DialogUi.selectStepCount(inputScope, onDelta, items, widthState, tag, sizeState, gestureHandler, offsetState, dragSteps, true)
                        }
                    }
                }
            }
            return
        }

        notifyLongPress()
        val steps = computeStepCount(stepWidth, down.position.x)
        // The preview content is whatever onDrag returns for the step under the finger at
        // touch-down.
        previewTarget(onDrag(steps))
        try {
            // Swallow all pointer events while the preview is shown.
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Main)
                for (change in event.changes) {
                    // Every change is consumed, not only the tracked one, so no other handler
                    // reacts while the preview is up.
                    change.consume()
                }
                val change = event.changes.firstOrNull { it.id == down.id }
                if (change == null || !change.pressed) {
                    break
                }
            }
        } finally {
            // Runs even if the coroutine is cancelled while waiting, so the preview is always
            // cleared.
            previewTarget(null)
        }
    }

    companion object {
        /**
         * Divides the position by the step width, truncates, adds 1 and clamps to 1..8. A width
         * below 1 is treated as 1 so the division stays finite. For example, with 50 px steps, x =
         * -30 gives 0 + 1 = 1, and x = 420 gives 8 + 1 = 9, clamped to 8.
         */
        fun computeStepCount(f: Float, f2: Float): Int {
            val n = max(1.0f, f)
            return ((f2 / n).toInt() + 1).coerceIn(1, 8)
        }
    }
}
