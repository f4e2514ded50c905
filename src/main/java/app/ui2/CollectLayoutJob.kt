/*
 * Builds a GestureHandler over the animation, size and target states and hands it, with this
 * pointer scope, to q3.a_2.i.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

// Handles each gesture, with a distance of 20 scaled by the density.
private suspend fun PointerInputScope.collectLayoutJob(
    scope: CoroutineScope,
    state: Animatable<Float, AnimationVector1D>,
    sizeState: MutableState<Float>,
    targetState: MutableState<Float>,
) {
    // At density 2.5 this stage is 50 pixels.
    val stage = density * 20f
    q3.a_2.i(this, GestureHandler(scope, state, stage, sizeState, targetState, null))
}
