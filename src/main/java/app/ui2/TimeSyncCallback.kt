/*
 * Acts as a callable that, depending on kind, mostly stores its Long argument in a
 * MutableLongState. Kind 8 stores the wall-clock time instead. Kind 3 reads the stored value to
 * set a graphics layer's alpha and scale, fading it in on an ease-out cubic curve.
 */
package app.ui2

import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.graphics.GraphicsLayerScope

class TimeSyncCallback(
    private val viewModel: MutableLongState,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val longVal = p1 as Long
                viewModel.longValue = longVal
            }
            1 -> viewModel.longValue = p1 as Long
            2 -> viewModel.longValue = p1 as Long
            3 -> {
                val e = (p1 as GraphicsLayerScope)
                // The stored value is divided by a million, has 150 subtracted, and is spread over
                // 180, then clamped to 0..1. For example, 240,000,000 gives 0.5, so alpha is 1 -
                // 0.5³ = 0.875 and scale is about 0.99.
                val br = ((viewModel.longValue / 1000000.0 - 150.0) / 180.0).coerceIn(0.0, 1.0)
                val sc = (1.0 - (1.0 - br).let { it * it * it }).toFloat()
                e.alpha = sc
                val scale = sc * 0.07999998f + 0.92f
                e.scaleX = scale
                e.scaleY = scale
            }
            4 -> viewModel.longValue = p1 as Long
            5 -> viewModel.longValue = p1 as Long
            6 -> viewModel.longValue = p1 as Long
            7 -> viewModel.longValue = p1 as Long
            8 -> {
                // The frame time is ignored; wall-clock millis are stored instead.
                (p1 as Long)
                viewModel.longValue = System.currentTimeMillis()
            }
            else -> viewModel.longValue = p1 as Long
        }
        return Unit
    }
}
