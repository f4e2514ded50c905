/*
 * Suspends until the given Animatable has animated to 2f over a 1600 millisecond tween.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun animateScaleCoroutine(value: Animatable<Float, AnimationVector1D>) {
    value.animateTo(2f, tween(1600))
}
