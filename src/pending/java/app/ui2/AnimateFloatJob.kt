package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

/**
 * 动画浮点值任务
 */
suspend fun AnimateFloatJob(animatable: Animatable<Float, AnimationVector1D>, initialVelocity: Float) {
    // Settles at zero without overshoot (damping ratio 1), starting from initialVelocity.
    animatable.animateTo(0f, spring(1f, 273f), initialVelocity)
}
