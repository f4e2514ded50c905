/*
 * Animates an Animatable float to 1.0 over 140 ms with FastOutSlowInEasing, suspending until the
 * animation finishes.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing

private suspend fun animateInSuspend(animatable: Animatable<Float, AnimationVector1D>) {
    animatable.animateTo(1.0f, tween(140, easing = FastOutSlowInEasing))
}
