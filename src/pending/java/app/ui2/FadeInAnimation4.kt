package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

// Animates the value to 1f with a 250 ms spec.
internal suspend fun fadeIn(animatable: Animatable<Float, *>, value: Any?) {
    val f = androidx.fragment.app.B0_2.f(value, 1.0f)
    Animatable<Float, AnimationVector1D>.c(animatable, f, tween(250, easing = FastOutSlowInEasing), null, 12)
}
