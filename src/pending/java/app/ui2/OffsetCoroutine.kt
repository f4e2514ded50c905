package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset

suspend fun offsetCoroutine(animatable: Animatable<Float, AnimationVector1D>, offset: Offset) {
    // Jumps without animation, using only the vertical offset.
    animatable.snapTo(animatable.value - offset.y)
}
