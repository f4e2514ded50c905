package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

// Animates the value to 1f with a 250 ms spec.
internal suspend fun fadeIn(animatable: Animatable<Float, *>, value: Any?) {
    val f = (value as? Float) ?: 1.0f
    animatable.animateTo(f, tween(250, easing = FastOutSlowInEasing))
}
