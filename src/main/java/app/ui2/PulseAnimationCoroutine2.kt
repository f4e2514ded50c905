/*
 * Waits 50 ms, then eases the Animatable down to 0f over 300 ms. Cancelling the coroutine during
 * either step stops it there.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

private suspend fun Animatable<Float, AnimationVector1D>.pulse() {
    delay(50); animateTo(0f, tween(durationMillis = 300, easing = FastOutSlowInEasing))
}
