/*
 * Installs drag handling on a pointer input scope by building four handlers and passing them to
 * detectDragGestures, which keeps listening while the pointer input coroutine runs. The handlers
 * share the animatable, velocity tracker, offset bounds, coroutine scope, rotationDegrees state
 * and afterClick callback, so a drag, its end and its cancellation all act on the same animation
 * state.
 */
package app.ui2

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

class LoadTilesSuspendLambda(
    val layoutCallback: Animatable<Float, AnimationVector1D>,
    val viewState: androidx.compose.ui.input.pointer.util.VelocityTracker,
    val minOffset: Float,
    val maxOffset: Float,
    val afterImplementation: CoroutineScope,
    val rotationDegrees: MutableState<*>,
    val afterClick: () -> Unit,
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(pointerScope: PointerInputScope) {
        // Shared between the drag-start and drag callbacks
        val dragRef = kotlin.jvm.internal.w_2()
        val onDragStart = DragStartHandler(dragRef, this.layoutCallback, this.viewState, 0)
        // The end and cancel handlers both get the offset bounds and afterClick, but only the end
        // handler also gets the velocity tracker.
        val onDragEnd = DragEndHandler(
            this.viewState,
            this.layoutCallback,
            this.minOffset,
            this.maxOffset,
            this.afterImplementation,
            this.rotationDegrees,
            this.afterClick,
        )
        val onDragCancel = DragCancelHandler(
            this.minOffset,
            this.maxOffset,
            this.afterClick,
            this.layoutCallback,
            this.afterImplementation,
            this.rotationDegrees,
        )
        val onDrag = DragHandler(
            dragRef,
            this.viewState,
            this.afterImplementation,
            this.rotationDegrees,
            this.layoutCallback,
            this.minOffset,
        )
        // Named arguments bind each handler to its gesture phase.
        pointerScope.detectDragGestures(
            onDragStart = onDragStart,
            onDragEnd = onDragEnd,
            onDragCancel = onDragCancel,
            onDrag = onDrag,
        )
    }
}
