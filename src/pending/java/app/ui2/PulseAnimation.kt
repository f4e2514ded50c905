package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Snapping to 0 first makes every call replay the whole pulse up to 1.
 */
suspend fun pulseAnimation(animatable: Animatable<Float, AnimationVector1D>) {
    animatable.snapTo(0f)
    animatable.animateTo(
        targetValue = 1f,
        animationSpec = W.d_2.p(400, 2, W.z_2.d)
    )
}
