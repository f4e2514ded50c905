/*
 * Fades an alpha value from fully transparent to opaque over 250 ms at constant speed.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

class FadeInAnimation3(
    private val alpha: Animatable<Float, AnimationVector1D>,
) {
    suspend fun run() {
        // Snapping first restarts the fade from zero even if alpha was already partly or fully
        // visible.
        alpha.snapTo(0f)
        alpha.animateTo(1f, tween(durationMillis = 250, easing = LinearEasing))
    }
}
