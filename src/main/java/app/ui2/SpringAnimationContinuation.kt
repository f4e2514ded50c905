/*
 * Springs an IntOffset Animatable toward the given duration offset, suspending until it settles or
 * is cancelled.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.CoroutineScope

internal class SpringAnimationContinuation(
    private val animatable: Animatable<IntOffset, AnimationVector2D>,
    private val duration: IntOffset
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val animationSpec: FiniteAnimationSpec<IntOffset> =
            spring(dampingRatio = 0.85f, stiffness = 420f)
        animatable.animateTo(duration, animationSpec)
    }
}
