/*
 * Resets counter to 0, starts ScaleTask on second in a separate coroutine, then animates
 * animatable to the first item or to fallback.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun FloatAnimationTask2(
    scope: CoroutineScope,
    animatable: Animatable<Float, AnimationVector1D>,
    items: List<*>,
    fallback: Float,
    spec: AnimationSpec<Float>,
    counter: MutableIntState,
    second: Animatable<Float, AnimationVector1D>,
) {
    counter.intValue = 0
    // Launched rather than awaited, so the scale animation runs alongside the float animation
    // below.
    scope.launch { ScaleTask(second) }
    // If items.firstOrNull() yields null, the animation targets fallback.
    val f: Float = items.firstOrNull() as Float? ?: fallback
    // Suspends until the animation ends or is cancelled.
    animatable.animateTo(f, spec)
}
