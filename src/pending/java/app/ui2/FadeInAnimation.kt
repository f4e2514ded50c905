/*
 * Runs as a coroutine block that builds a spring spec and passes the animatable, target 0f and
 * that spec to c. Through suspendCoroutineUninterceptedOrReturn, the caller waits until c returns
 * or resumes the continuation.
 */
package app.ui2

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope

class FadeInAnimation(val animatable: Animatable<Float, AnimationVector1D>) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Damping ratio 0.7 gives a slight overshoot, and stiffness 1500 matches Compose's medium
        // spring.
        val spec = spring(0.7f, 1500f)
        // Springs the value back to 0.
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            Animatable<Float, AnimationVector1D>.c(animatable, 0f, spec, null, continuation, 12)
        }
    }
}
