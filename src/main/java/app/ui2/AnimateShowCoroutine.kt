/*
 * Runs one timed show step: it resets the animatable to 0, then either animates it linearly to 1
 * or just waits the same time, depending on the flag. It then marks finished and plays haptics
 * before firing the confirmed or rejected callback.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

suspend fun AnimateShowCoroutine(
    animatable: Animatable<Float, AnimationVector1D>,
    durationMillis: Int,
    finished: Ref.BooleanRef,
    flagState: MutableState<Boolean>,
    onConfirmed: MutableState<() -> Unit>,
    onRejected: MutableState<(() -> Unit)?>
) {
    animatable.snapTo(0f)
    if (DialogUi.readFlag(flagState)) {
        animatable.animateTo(1f, tween(durationMillis, easing = LinearEasing))
    } else {
        delay(durationMillis.toLong())
    }
    finished.element = true
    // The flag is read again after the wait, so a change during the animation decides which
    // callback runs.
    if (DialogUi.readFlag(flagState)) {
        Haptics.playSoftTap()
        onConfirmed.value.invoke()
    } else {
        Haptics.playRejected()
        onRejected.value?.invoke()
    }
}
