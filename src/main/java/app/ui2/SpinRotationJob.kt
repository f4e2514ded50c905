/*
 * Spins animator one extra full turn over 1200 ms, only when targetAngle differs from angles[0]
 * and animate is false. The angles array must not be empty.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

class SpinRotationJob(private val targetAngle: Int, private val angles: IntArray, private val animate: Boolean, private val animator: Animatable<Float, AnimationVector1D>) {
    suspend fun run() {
        if (targetAngle != angles[0] && !animate) {
            animator.animateTo(animator.value + 360f, tween(durationMillis = 1200, easing = Navigator.easing))
        }
    }
}
