/*
 * Fades an Animatable float down to 0 over a 220 ms tween, suspending until the fade ends; a newer
 * animateTo on the same Animatable cancels it.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

internal class AlphaAnimationContinuation(
    private val animatable: Animatable<Float, AnimationVector1D>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val animationSpec: FiniteAnimationSpec<Float> =
            tween(durationMillis = 220)
        animatable.animateTo(0.0f, animationSpec)
    }
}
