/*
 * Animates the given float to 1.0 over 1400 ms, starting fast and easing out toward the end.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearOutSlowInEasing

class FloatAnimationTask(
    private val animatable: Animatable<Float, *>,
) {
    suspend fun run() {
        val spec = tween<Float>(durationMillis = 1400, easing = LinearOutSlowInEasing)
        this.animatable.animateTo(1.0f, spec)
    }
}
