/*
 * Moves an Animatable owned by the caller through one pulse, skipping it entirely when the view
 * model's activeHacksCounter is zero.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

// Springs the progress up to 1, holds it, then animates it back to 0.
class ProgressAnimation(
    private val viewModel: GameViewModel,
    private val progressAnimatable: Animatable<Float, AnimationVector1D>,
) {
    suspend operator fun invoke() {
        if (viewModel.activeHacksCounter.intValue == 0) return
        progressAnimatable.animateTo(
            1f,
            spring(dampingRatio = 0.6f, stiffness = 600.0f),
        )
        // The value holds at 1 for 1100 ms before the 500 ms fall.
        delay(1100)
        progressAnimatable.animateTo(0f, tween(durationMillis = 500))
    }
}
