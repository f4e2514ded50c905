/*
 * Animates the scaler to 1.0 with a 200 ms tween, suspending until the animation ends.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

class ScaleTask(
    val scaler: Animatable<Float, *>,
) {
    suspend fun run() {
        val f = 1.0F
        val p = tween<Float>(200)
        scaler.animateTo(f, p)
    }
}
