/*
 * Springs the shared animatable back to zero with a damping ratio of 1 and stiffness 273, so it
 * does not overshoot.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState

class ResetAnimationCoroutine(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val resultState: MutableState<Any?>,
) {
    suspend fun run() {
        val f = 0.0f
        val spec = spring<Float>(1.0f, 273.0f)
        animatable.animateTo(f, spec)
        // This runs only after animateTo returns, so a cancelled animation throws first and leaves
        // the result state as it was.
        resultState.value = null
    }

}
