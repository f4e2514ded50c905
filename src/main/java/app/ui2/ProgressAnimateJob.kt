/*
 * Animates the value back to 0 over a 150 ms tween, suspending until it ends.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

class ProgressAnimateJob (
    private val animatable: Animatable<Float, AnimationVector1D>,
) {

    suspend operator fun invoke() {
        animatable.animateTo(0.0f, tween(150))
    }
}
