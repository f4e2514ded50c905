/*
 * Animates the scale to 0 on a slightly underdamped spring; run suspends until it settles.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring

internal class ScaleBounceAnimation(
    private val scaleAnimatable: Animatable<Float, *>,
) {
    suspend fun run() {
        scaleAnimatable.animateTo(0f, spring(dampingRatio = 0.88f, stiffness = 300f))
    }
}
