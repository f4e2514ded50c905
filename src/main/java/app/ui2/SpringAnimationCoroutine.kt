/*
 * Animates a float from target down to zero with a spring of damping ratio 0.8 and stiffness 400.
 * Each frame is handed to DispatchLambda with the given float state.
 */
package app.ui2

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableFloatState

class SpringAnimationCoroutine(private val target: Float, private val animatable: MutableFloatState) {
    suspend fun run() {
        val spec: AnimationSpec<Float> = spring(0.8f, 400.0f)
        animate(target, 0.0f, animationSpec = spec, block = DispatchLambda(8, animatable))
    }

}
