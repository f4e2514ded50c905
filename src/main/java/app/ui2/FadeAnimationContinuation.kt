/*
 * Flashes a float animatable as a coroutine block: it rises to 1, then falls back to 0.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

class FadeAnimationContinuation(private val animatable: Animatable<Float, *>) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope goes unused. The two animations run one after the other and take about 670 ms if
     * not interrupted.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Quick rise to full, then a slower fade back out.
        animatable.animateTo(1.0f, tween(120, easing = LinearOutSlowInEasing))
        animatable.animateTo(0.0f, tween(550, easing = FastOutLinearInEasing))
    }
}
