package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

private suspend fun animateAndInvoke(
    animatable: Animatable<Float, AnimationVector1D>,
    animate: Boolean,
    startValue: Float,
    step: Float,
    rewind: Float,
    onFinished: () -> Unit,
) {
    // Targets startValue + 40 × step, e.g. 10 + 40 × 0.5 = 30; otherwise back to 0.
    animatable.animateTo(
        targetValue = if (animate) startValue + 40f * step else 0f,
        animationSpec = spring(dampingRatio = 1f, stiffness = 273f),
        initialVelocity = rewind,
    )
    // Skipped if animateTo is cancelled before it ends.
    if (animate) {
        onFinished()
    }
}
