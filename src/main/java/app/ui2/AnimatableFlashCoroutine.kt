/*
 * Flashes the animatable up to 1 and back to 0, each step an 80 ms tween, run one after the other.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

class AnimatableFlashCoroutine(private val animatable: Animatable<Float, AnimationVector1D>) {
    suspend fun run() {
        animatable.animateTo(1f, tween(80))
        animatable.animateTo(0f, tween(80))
    }
}
