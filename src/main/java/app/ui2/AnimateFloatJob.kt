package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

/**
 * 动画浮点值任务
 */
suspend fun AnimateFloatJob(animatable: Animatable<Float, AnimationVector1D>, initialVelocity: Float) {
    // Settles at zero without overshoot (damping ratio 1), starting from initialVelocity.
    animatable.animateTo(0f, spring(1f, 273f), initialVelocity)
}

/** AnimateFloatJob in the launchable form Java callers pass to BuildersKt.launch; the last argument is the unused completion. */
class AnimateFloatJob(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val initialVelocity: Float,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = AnimateFloatJob(animatable, initialVelocity)
}
