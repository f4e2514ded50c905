/*
 * Runs a one-shot pulse only when count is positive and suppressed is false; otherwise progress is
 * left untouched.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal suspend fun animateFloatCoroutine(count: Int, suppressed: Boolean, progress: Animatable<Float, AnimationVector1D>) {
    if (count > 0 && !suppressed) {
        // The pulse runs between 0.001 and 1, so progress reaches 0 only through the final snap
        // after playAmbientPulse returns.
        progress.snapTo(0.001f)
        progress.animateTo(1f, tween(250, easing = FastOutSlowInEasing))
        progress.animateTo(0.001f, tween(250, easing = FastOutLinearInEasing))
        playAmbientPulse()
        progress.snapTo(0f)
    }
}
