/*
 * Computes a rounded integer offset for one of two placements chosen by kind: kind 0 rounds the
 * anchorOffset result, and any other kind shifts an overlay's origin by offsetAmount.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import kotlin.math.roundToInt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset

class OffsetLambda(val offsetState: MutableState<*>, val offsetAmount: Float, val kind: Int) : (Density) -> Any {

    override fun invoke(it: Density): Any {
        val long: IntOffset
        if (kind == 0) {
            val offset = anchorOffset(offsetState, offsetAmount)
            long = IntOffset(offset.x.roundToInt(), offset.y.roundToInt())
        } else {
            val overlayEntry = (offsetState.value as () -> OverlayConfig).invoke()
            // Without an origin the overlay is placed far off screen
            val anchorOffset = overlayEntry.origin?.a_3 ?: Offset(-10000.0f, -10000.0f)
            // E.g. origin (100, 200), scale 30 and offsetAmount 2 give x = 100 - 120 = -20 and y =
            // 200 - 30 + 12 = 182.
            long = IntOffset(
                (anchorOffset.x - 60 * offsetAmount).roundToInt(),
                (anchorOffset.y - overlayEntry.scale + 6 * offsetAmount).roundToInt())
        }
        return IntOffset(long)
    }
}
