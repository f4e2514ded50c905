/*
 * Suspending block, ignoring its scope argument, that animates the held Float value to 0f over a
 * 150 ms tween and resumes once that animation stops.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

class FloatAnimationCoroutine(
    val animatableF: Animatable<Float, AnimationVector1D>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        animatableF.animateTo(0f, tween(150))
    }

}
