/*
 * Runs a single pulse by moving the animatable linearly from 0 to 1 over 400 ms.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

suspend fun pulseAnimation(animatable: Animatable<Float, AnimationVector1D>) {
    // Snapping to 0 first makes each call restart from the beginning, even if a previous pulse
    // already reached 1.
    animatable.snapTo(0f)
    animatable.animateTo(
        targetValue = 1f,
        animationSpec = tween(400, easing = LinearEasing)
    )
}
