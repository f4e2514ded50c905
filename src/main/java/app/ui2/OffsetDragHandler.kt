/*
 * Handles each vertical drag step of a sheet. It adds the drag delta to a running offset, records
 * that offset with the event's uptime in a velocity tracker, and then passes it to
 * OnAirPanel.animateCollapse. The FloatRef comes from whoever creates the handler, so the total
 * persists between calls.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlin.jvm.internal.Ref

class OffsetDragHandler(
    private val sheetGestures: Ref.FloatRef,
    private val callbacks: VelocityTracker,
    private val appState: LocationScope,
    private val isUserInteracting: MutableState<Boolean>,
    private val settledOffset: Animatable<Float, AnimationVector1D>,
    private val totalDistance: Float,
) : Function2<PointerInputChange, Float, Unit> {
    override fun invoke(
        p1: PointerInputChange,
        p2: Float,
    ) {
        // Accumulates the deltas: starting from 0, deltas of 10 and -4 give 6.
        sheetGestures.element = sheetGestures.element + p2
        // Only the y axis is recorded and x stays at 0, so the tracked velocity is purely
        // vertical.
        callbacks.addPosition(
            p1.uptimeMillis,
            Offset(0.0f, sheetGestures.element)
        )
        OnAirPanel.animateCollapse(
            appState,
            isUserInteracting,
            settledOffset,
            totalDistance,
            sheetGestures.element,
        )
    }
}
