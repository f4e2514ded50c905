/*
 * Eases the value back to 1 over 200 ms when enabled, and does nothing when disabled.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

class ResetAnimation(val enabled: Boolean, val animatable: Animatable<Float, AnimationVector1D>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The equality check skips starting a new animation when the value already sits at 1.
        if (enabled && animatable.value != 1.0f)
            animatable.animateTo(1.0f, tween(200, easing = FastOutSlowInEasing))
    }
}
