package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.animation.core.LinearEasing

/**
 * One-shot pulse: unless count is zero or less or the pulse is already visible, raises flagState,
 * snaps the animation to 0, tweens it to 1 over 500 ms, plays the pulse effect and clears the flag.
 */
internal suspend fun runPulseAnimator(
    count: Int,
    visible: Boolean,
    animation: Animatable<Float, AnimationVector1D>,
    flagState: MutableState<Boolean>,
) {
    if (count <= 0) return
    if (visible) return
    // Raised before the snap, so the flag covers the whole tween and the pulse.
    flagState.value = true
    // Starting from 0 makes every run play the full tween.
    animation.snapTo(0f)
    val spec: TweenSpec<Float> = tween(500, easing = LinearEasing)
    animation.animateTo(1f, spec)
    Haptics.playAmbientPulse()
    flagState.value = false
}
