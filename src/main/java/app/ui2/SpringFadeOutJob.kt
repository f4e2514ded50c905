/*
 * Springs the animatable to 0 quickly.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope

class SpringFadeOutJob(private val animatable: Animatable<Float, AnimationVector1D>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Damping 0.7 allows more bounce, while stiffness 1500 settles faster than the fade-in.
        animatable.animateTo(0f, spring(0.7f, 1_500f))
    }
}
