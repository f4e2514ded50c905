/*
 * Suspends the caller until the Animatable reaches 1f, starting from whatever value it currently
 * holds.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/** Довести анимацию до 1f за 200 мс. */
private suspend fun Animatable<Float, AnimationVector1D>.animateToEnd() {
    animateTo(
        1f,
        tween(200)
    )
}
