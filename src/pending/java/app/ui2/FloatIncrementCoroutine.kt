package app.ui2

import androidx.compose.animation.core.Animatable

private suspend fun floatIncrementCoroutine(animatable: Animatable<Float, *>, amount: Float) {
    val next = animatable.value + amount
    // snapTo jumps without animating and cancels any running animation. Adding 0.1 to 0.5 gives
    // 0.6 at once.
    animatable.snapTo(next)
}
