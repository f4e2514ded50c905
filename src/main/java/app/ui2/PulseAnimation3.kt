/*
 * Runs a pulse by snapping the value to 1 and easing it to 0 over 220 ms, or does nothing when the
 * flag is 0.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween

class PulseAnimation3(val infiniteTransition: Int, val animatable: Animatable<Float, AnimationVector1D>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (infiniteTransition != 0) {
            // Snapping first makes each pulse start from 1, even if an earlier pulse stopped
            // halfway.
            animatable.snapTo(1.0f)
            animatable.animateTo(0.0f, tween(220, easing = LinearOutSlowInEasing))
        }
    }
}
