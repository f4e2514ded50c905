/*
 * Springs a float animatable to a whole-number target, overshooting it because the damping ratio
 * 0.5 is below one.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

class FloatAnimator2(private val animatable: Animatable<Float, AnimationVector1D>, private val float: Int) {
    suspend fun animate() {
        animatable.animateTo(float.toFloat(), spring(dampingRatio = 0.5f, stiffness = 300f))
    }
}
