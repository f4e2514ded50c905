/*
 * Plays a flash: scale shrinks to 0 over 160 ms, then onTrigger fires and the optional onFlash
 * runs. After a 900 ms pause, flashing is cleared, offset is reset and scale springs back to 1.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import androidx.compose.animation.core.FastOutSlowInEasing

suspend fun FlashSequence2(
    scale: Animatable<Float, AnimationVector1D>,
    onFlash: (() -> Unit)?,
    offset: Animatable<Float, AnimationVector1D>,
    onTrigger: MutableState<() -> Unit>,
    flashing: MutableState<Boolean>
) {
    scale.animateTo(0f, tween(durationMillis = 160, easing = FastOutSlowInEasing))
    onTrigger.value()
    onFlash?.invoke()
    delay(900L)
    flashing.value = false
    // snapTo sets the offset at once without animating, so it is back at 0 before the scale spring
    // starts.
    offset.snapTo(0f)
    scale.animateTo(1f, spring(dampingRatio = 0.88f, stiffness = 420f))
}
