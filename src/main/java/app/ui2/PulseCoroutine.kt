/*
 * Waits 450 ms, then either holds the animatable at 1 for 2 s or pulses it three times between 1
 * and 0.15. It then fades to 0 over 300 ms and calls onFinished.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

suspend fun PulseCoroutine(
    animated: Boolean,
    animatable: Animatable<Float, AnimationVector1D>,
    onFinished: () -> Unit
) {
    delay(450L)
    if (!animated) {
        animatable.snapTo(1f)
        delay(2000L)
    } else {
        // Three pulses between full and dimmed before fading out
        var i = 0
        // Each pulse takes about 760 ms (350 + 30 + 350 + 30), so the three take about 2.28 s.
        while (i < 3) {
            animatable.animateTo(1f, tween(350, easing = FastOutSlowInEasing))
            delay(30L)
            animatable.animateTo(0.15f, tween(350, easing = FastOutSlowInEasing))
            delay(30L)
            i++
        }
    }
    animatable.animateTo(0f, tween(300))
    onFinished.invoke()
}
