/*
 * Coroutine body that moves animatable to targetValue: the first run jumps there and sets
 * enabledFlag, and later runs spring there.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Анимация числового значения.
 * Первое значение выставляется сразу, последующие — пружинной анимацией.
 */
class AnimateValueJob(
    private val targetValue: Float,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val enabledFlag: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope,
    ) {
        // NaN targets are ignored, so both the value and the flag stay unchanged.
        if (targetValue.isNaN()) {
            return
        }

        if (enabledFlag.value) {
            // A damping ratio of 1.0 makes the spring settle without bouncing; 400 is its
            // stiffness.
            animatable.animateTo(targetValue, spring(1.0f, 400f))
            return
        }

        animatable.snapTo(targetValue)
        enabledFlag.value = true
    }
}
