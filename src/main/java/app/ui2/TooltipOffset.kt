/*
 * Computes the bubble position on each call from shared scroll bounds and the current widths.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.FloatState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Vertical bubble offset: centred on the anchor, clamped between the two shared bounds.
 */
class TooltipOffset(
        private val gap: Float,
        private val anchorState: Animatable<Float, AnimationVector1D>,
        private val tailWidth: FloatState,
        private val bubbleWidth: FloatState
) : (Density) -> IntOffset {
        override fun invoke(d: Density): IntOffset {
            val minX = SharedStates.scrollX.floatValue - tailWidth.floatValue + gap
            // When scrollY is not greater than scrollX, there is effectively no upper bound.
            val maxX = (if (SharedStates.scrollY.floatValue > SharedStates.scrollX.floatValue) SharedStates.scrollY.floatValue - tailWidth.floatValue else Float.MAX_VALUE) - gap - bubbleWidth.floatValue
            // Taking max(minX, maxX) keeps the range valid for coerceIn. For example, with scrollX
            // 0, scrollY 100, tail 10, gap 4 and bubble 40, an anchor at 80 gives 60, which is
            // clamped to 46.
            val x = (anchorState.value - bubbleWidth.floatValue / 2f).coerceIn(minX, max(minX, maxX))
            // The clamped value is used as the y component, and x stays 0.
            return IntOffset(0, x.roundToInt())
        }
    }
