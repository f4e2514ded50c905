package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

private suspend fun adjustValue(animatable: Animatable<Float, AnimationVector1D>, delta: Float) {
    // Clamped at 0: value 3 with delta -5 snaps to 0, without animating.
    animatable.snapTo(maxOf(0f, animatable.value + delta))
}
