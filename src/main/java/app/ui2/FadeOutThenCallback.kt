/*
 * Runs as a launched coroutine block that fades a value out once; the visibility flag is checked
 * only at start, then a 350 ms tween to 0 is awaited before the callback.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** While [visible] is set, animates [animatable] down to zero and then calls [onFinished]. */
class FadeOutThenCallback(
    val animatable: Animatable<Float, AnimationVector1D>,
    val onFinished: () -> Unit,
    val visible: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!visible.value) {
            return
        }
        animatable.animateTo(0.0f, tween(350))
        // If animateTo is cancelled it throws, so the callback is not reached.
        onFinished()
    }
}
