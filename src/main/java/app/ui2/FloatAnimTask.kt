/*
 * Suspend task that passes 1f and a 700 ms tween eased by G_2(7) to the animatable's c, then plays
 * Haptics.playAmbientPulse once c returns.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

class FloatAnimTask(private val animatable: Animatable<Float, *>) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        animatable.c(1f, tween(700, easing = app.core.G_2(7)))
        Haptics.playAmbientPulse()
    }
}
