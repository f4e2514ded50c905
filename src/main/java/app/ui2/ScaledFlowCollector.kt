/*
 * Moves the animatable to the value at once, without animating.
 */
package app.ui2

import androidx.compose.animation.core.Animatable

private suspend fun scaledFlowCollector(
    scaled: Animatable<Float, *>,
    locked: Boolean,
    raw: Float
) {
    // When locked, the value is cut to a quarter, so 0.8 becomes 0.2.
    val value = if (locked) raw * 0.25f else raw
    scaled.snapTo(value)
}
