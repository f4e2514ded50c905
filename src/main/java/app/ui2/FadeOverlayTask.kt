/*
 * Animates an overlay value to 1 over 120 ms when a target pair exists, else to 0 over 200 ms.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

class FadeOverlayTask(private val animator: Animatable<Float, AnimationVector1D>, private val target: Pair<Double, Double>?) {
    suspend fun fade() {
        val v = if (target != null) 1f else 0f
        animator.animateTo(v, tween(if (target != null) 120 else 200))
    }
}
