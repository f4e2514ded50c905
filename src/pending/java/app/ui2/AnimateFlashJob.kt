package app.ui2

import androidx.compose.animation.core.Animatable

internal class AnimateFlashJob(
    private val viewModel: GameViewModel,
    private val animatable: Animatable<Float, *>,
) {
    suspend fun run() {
        // When clock2 is zero, it skips entirely and leaves the animatable's value unchanged.
        if (viewModel.clock2.intValue == 0) {
            return
        }
        this.animatable.snapTo(0.0f)
        this.animatable.animateTo(1.0f, W.d_2.p(1200, 2, W.z_2.d))
    }
}
