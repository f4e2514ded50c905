package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal class ScaleAnimation(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val reverse: Boolean,
    private val amount: Float,
) {

    suspend fun run() {
        // Reverse snaps to 30% of amount, e.g. 1.0 gives 0.3; nothing animates.
        val target = if (reverse) amount * 0.3f else amount
        animatable.snapTo(target)
    }
}
