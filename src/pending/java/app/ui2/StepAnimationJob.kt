/*
 * Inside a pointer input scope, builds a DragDetector from the coroutine scope, a drag threshold
 * and the phase, shake, fade, camera-pan and drag states. It then hands the detector to
 * detectDragGesturesWithDecayFling and suspends for as long as that call runs.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

private suspend fun PointerInputScope.stepAnimationJob(
    scope: CoroutineScope,
    phaseSynthState: MutableState<Float>,
    phaseDelta: Animatable<Float, AnimationVector1D>,
    shakeOffsetYState: MutableState<Float>,
    stateFadeHeightState: MutableState<Float>,
    nextFadeHeightState: MutableState<Float>,
    cameraPanXAnim: Animatable<Float, AnimationVector1D>,
    cameraPanYState: MutableState<Float>,
    dragState: MutableState<Float>
) {
    // The threshold is 12dp converted with the current density: 36px at density 3.
    val dragThresholdPx = 12.dp.toPx()
    val dragDetector = DragDetector(
        scope,
        dragThresholdPx,
        phaseSynthState,
        phaseDelta,
        shakeOffsetYState,
        stateFadeHeightState,
        nextFadeHeightState,
        cameraPanXAnim,
        cameraPanYState,
        dragState
    )
    detectDragGesturesWithDecayFling(dragDetector)
}
