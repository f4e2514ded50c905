/*
 * Restarts the shared Animatable: it jumps to 0 without animating, then animates up to 1 over 300
 * ms with default easing.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

class FadeSequence(
    private val animatable: Animatable<Float, AnimationVector1D>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        animatable.snapTo(0f)
        animatable.animateTo(1f, tween(300))
    }
}
