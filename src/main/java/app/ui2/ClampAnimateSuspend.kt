/*
 * Snaps an Animatable to value clamped into 0..1 without animating, so 1.4 lands at 1.0.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

private suspend fun clampAnimateSuspend(animatable: Animatable<Float, AnimationVector1D>, value: Float) {
    animatable.snapTo(value.coerceIn(0.0f, 1.0f))
}
