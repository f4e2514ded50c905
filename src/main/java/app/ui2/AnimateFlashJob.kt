/*
 * Runs a linear 0-to-1 flash over 1200 ms, and skips it entirely while viewModel.clock2 reads
 * zero.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

internal class AnimateFlashJob(
    private val viewModel: GameViewModel,
    private val animatable: Animatable<Float, *>,
) {
    suspend fun run() {
        if (viewModel.clock2.intValue == 0) {
            return
        }
        // Snapping to zero first restarts the flash even if one is still running.
        this.animatable.snapTo(0.0f)
        this.animatable.animateTo(1.0f, tween(1200, easing = LinearEasing))
    }
}
