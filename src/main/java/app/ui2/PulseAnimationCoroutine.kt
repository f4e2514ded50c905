/*
 * Launches a short animation that eases a pulse scale back to 1.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Animates the "pulse" scaling factor back to 1.
 */
fun CoroutineScope.settlePulse(scaleAnim: Animatable<Float, AnimationVector1D>) {
    launch {
        // Takes 120 ms; a new animateTo on the same Animatable cancels one still running.
        scaleAnim.animateTo(1f, tween(durationMillis = 120))
    }
}
