/*
 * Shakes the animatable three times between -8 and 8 in 40 ms steps, then settles at 0. That is
 * seven tweens, about 280 ms in total.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal class ShakeAnimation(private val animatable: Animatable<Float, AnimationVector1D>) {

    suspend fun run() {
        repeat(3) {
            animatable.animateTo(-8f, tween(40))
            animatable.animateTo(8f, tween(40))
        }
        animatable.animateTo(0f, tween(40))
    }
}
