/*
 * Moves an Animatable float by the y value of delta at once, through snapTo, with no animation.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

private suspend fun Animatable<Float, AnimationVector1D>.addDelta(delta: Long) {
        val currentValue = value
        val newValue = currentValue + delta.y
        snapTo(newValue)
    }
