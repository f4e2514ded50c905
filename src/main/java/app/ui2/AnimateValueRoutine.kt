/*
 * Suspends until an animatable settles at a target. A start value above maxValue is first pulled
 * back with ConstrainedPanel's resistance, then a spring runs, and onSettle finally receives
 * hideOffsetPx.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.MutableIntState
import kotlin.jvm.internal.Ref

suspend fun AnimateValueRoutine(animatable: Animatable<Float, *>, maxValue: Float, targetValue: Float, springAnimSpec: AnimationSpec<Float>, releaseVelocity: Float, hideOffsetPx: Ref.IntRef, overscrollScale: Float, onSettle: MutableIntState) {
    if (animatable.value > maxValue)
        animatable.snapTo(ConstrainedPanel.applyResistance(maxValue, overscrollScale, animatable.value))
    // The release velocity is negated to match the spring's direction; onSettle is written only
    // after animateTo returns normally.
    animatable.animateTo(targetValue, springAnimSpec, -releaseVelocity)
    onSettle.intValue = hideOffsetPx.element
}
