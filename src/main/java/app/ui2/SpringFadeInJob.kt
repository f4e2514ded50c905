/*
 * Springs the shared animatable back to 0.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope

class SpringFadeInJob(
        private val animatable: Animatable<Float, AnimationVector1D>
) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Damping 0.85 keeps overshoot small, and stiffness 420 gives a moderate settle.
            animatable.animateTo(0f, spring(0.85f, 420f))
        }
    }
