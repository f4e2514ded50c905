/*
 * Suspend function object that animates the shared Animatable from its current value down to 0
 * over 4000 ms with linear easing, returning when the animation ends.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import androidx.compose.animation.core.LinearEasing

class FadeInAnimator(
    private val animatable: Animatable<Float, AnimationVector1D>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        animatable.animateTo(0f, tween(4000, easing = LinearEasing))
    }
}
