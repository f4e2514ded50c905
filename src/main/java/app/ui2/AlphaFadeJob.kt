/*
 * Animates the given Float animatable to zero with a fairly stiff, lightly damped spring,
 * suspending the caller until it completes.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring

class AlphaFadeJob(private val animatable: Animatable<Float, *>) {

    suspend fun run() {
        animatable.animateTo(0f, spring(dampingRatio = 0.85f, stiffness = 420f))
    }
}
