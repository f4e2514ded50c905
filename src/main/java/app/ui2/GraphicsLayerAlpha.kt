/*
 * Sets a layer's horizontal translation to its width times an animated factor whenever expected
 * matches the state's value, and to 0 otherwise.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerAlpha(
        val expected: Any?,
        val state: MutableState<*>,
        val factor: Animatable<*, *>,
        val mode: Int
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(layer: GraphicsLayerScope) {
        when (mode) {
            0 -> {
                val key = expected
                val current = state
                val animatable = factor
                // Mode 0 also requires expected to be non-null, so a null expected gives 0 even
                // when the state also holds null.
                val f = if (key != null && key == current.value) {
                    val value = (animatable.value as Number).toFloat()
                    // The width from layer.size is scaled by the animated value, so 200 and 0.5 give
                    // 100. Any mismatch gives 0.
                    layer.size.width * value
                } else {
                    0.0f
                }
                layer.translationX = f
            }
            else -> {
                val key = expected
                val current = state
                val animatable = factor
                // Every other mode compares directly, so null against null counts as a match and
                // the layer is shifted.
                val f = if (key == current.value) {
                    // The animatable's value must be a Number, or this cast throws.
                    val value = (animatable.value as Number).toFloat()
                    layer.size.width * value
                } else {
                    0.0f
                }
                layer.translationX = f
            }
        }
    }
}
