package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import androidx.compose.animation.core.LinearOutSlowInEasing

/**
 * Анимирует значение к нулю за 220 мс.
 */
class AnimateAlphaJob(
    private val animatable: Animatable<Float, AnimationVector1D>,
) : suspend (CoroutineScope) -> Unit {
    /** The form the Java launchers call, with the (unused) continuation. */
    constructor(animatable: Animatable<Float, AnimationVector1D>, completion: Any?) : this(animatable)

    override suspend fun invoke(
        scope: CoroutineScope,
    ) {
        // animateTo cancels any running animation on this Animatable and fades from its current
        // value.
        animatable.animateTo(0.0f, tween(durationMillis = 220, easing = LinearOutSlowInEasing))
    }
}
