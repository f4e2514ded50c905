/*
 * Moves an Animatable by diff at once with snapTo, without animating.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

private suspend fun stepZoomOffset(animation: Animatable<Float, AnimationVector1D>, diff: Float) {
    animation.snapTo(animation.value - diff)
}
