/*
 * Animates to the given value when it is a Float, otherwise to 0.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun runFloatAnimator(animatable: Animatable<Float, AnimationVector1D>, value: Any?) {
    val f = (value as? Float) ?: 0.0f
    animatable.animateTo(f)
}
