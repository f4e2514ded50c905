/*
 * Animates the wrapped Float Animatable toward a target computed from the given value, over 600 ms
 * with a custom easing curve; run suspends until the animation finishes or is cancelled.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal class AnimatedFloatJob(
    private val animatable: Animatable<Float, AnimationVector1D>,
) {
    suspend fun run(value: Any?) {
        animatable.animateTo(
            targetValue = androidx.fragment.app.B0_2.f(value, 1.0f),
            animationSpec = tween(
                durationMillis = 600,
                easing =
                    W.u_2(
                        0.3f,
                        0.7f,
                        0.3f,
                    ),
            ),
        )
    }
}
