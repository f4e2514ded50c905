/*
 * Springs the animatable to 1 with damping 0.88 and stiffness 420, suspending until it settles or
 * is interrupted.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

class PressAnimation(private val animatable: Animatable<Float, AnimationVector1D>) {
    suspend fun run() {
        animatable.animateTo(
            1.0F,
            animationSpec = spring(dampingRatio = 0.88F, stiffness = 420F),
        )
    }
}
