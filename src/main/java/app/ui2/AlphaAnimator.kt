/*
 * Fades an Animatable up to full opacity with a 140 ms tween.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween

suspend fun animateAlpha(animatable: Animatable<Float, *>) {
    val target = 1f
    val spec = tween<Float>(140)
    animatable.animateTo(target, spec)
}
