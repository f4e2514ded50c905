/*
 * Fades an Animatable float from 0 up to 1 over a one-second tween, but only when enabled; when
 * disabled the value is left untouched.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

internal class FadeAnimationContinuation2(
    private val enabled: Boolean,
    private val animatable: Animatable<Float, AnimationVector1D>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!enabled) return
        // Snapping first restarts the fade from zero even when an earlier run left the value
        // partway or at 1.
        animatable.snapTo(0.0f)
        val animationSpec: FiniteAnimationSpec<Float> =
            tween(durationMillis = 1000)
        animatable.animateTo(1.0f, animationSpec)
    }
}
