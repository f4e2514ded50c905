package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/** Snaps to the offset; negative offsets are damped like a rubber band. */
suspend fun bounceAnimation(animatable: Animatable<Float, AnimationVector1D>, dragOffset: Float, increment: Float) {
    // Written as a negation so that NaN also takes the damped branch. For example, an offset of
    // -100 with an increment of 100 gives -35.5, and the result never reaches -increment.
    val y = if (!(dragOffset >= 0.0f)) {
        val strength = 1f
        val damping = increment
        -((strength - strength / (-dragOffset * 0.55f / Math.max(1.0f, damping) + strength)) * damping)
    } else dragOffset
    animatable.e(y)
}
