/*
 * Handles each horizontal drag event of a stepped pager: it adds the delta to the running total in
 * totalDrag, feeds that total to the velocity tracker, and launches EdgeDragAnimation on offset
 * with a flag telling whether the drag pushes past either end. Because totalDrag is a shared box,
 * the caller and the animation see the same total.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class StepDragHandler(
    private val totalDrag: Ref.FloatRef,
    private val velocityTracker: VelocityTracker,
    private val lastIndex: Int,
    private val scope: CoroutineScope,
    private val currentStep: MutableIntState,
    private val position: StepPosition,
    private val pendingIndex: Int,
    private val progress: StepProgress,
    private val offset: Animatable<Float, AnimationVector1D>,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        totalDrag.element += dragAmount
        // Tracking the running total rather than each delta gives the tracker a continuous
        // position.
        velocityTracker.addPosition(change.uptimeMillis, Offset(totalDrag.element, 0.0f))
        // True when dragging past the first or last step.
        val atEdge = (
            totalDrag.element < 0.0f &&
                (
                    currentStep.intValue == lastIndex ||
                        (position == StepPosition.FIRST && currentStep.intValue == pendingIndex && progress.status() != StepStatus.DONE)
                    )
            ) ||
            (totalDrag.element > 0.0f && currentStep.intValue == 0)
        // A new coroutine is launched per drag event; a total of exactly zero never counts as an
        // edge.
        scope.launch(block = EdgeDragAnimation(offset, atEdge, totalDrag))
    }
}
