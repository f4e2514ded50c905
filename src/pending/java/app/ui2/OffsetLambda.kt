package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import kotlin.math.roundToInt

class OffsetLambda(val offsetState: MutableState<*>, val offsetAmount: Float, val kind: Int) : (Density) -> Any {

    /**
     * Any non-zero kind requires offsetState to hold a () -> OverlayConfig.
     */
    override fun invoke(it: Density): Any {
        val long: Long
        if (kind == 0) {
            val offset = anchorOffset(offsetState, offsetAmount)
            long = D.h_2.a(K0.c_2.f(offset).roundToInt(), K0.c_2.g(offset).roundToInt())
        } else {
            val overlayEntry = (offsetState.value as () -> OverlayConfig).invoke()
            // Without an origin the overlay is placed far off screen
            val anchorOffset = overlayEntry.origin?.a_3 ?: a.a_2.d(-10000.0f, -10000.0f)
            // Example: offsetAmount 2, anchor (100, 50), scale 10 gives (100 - 120, 50 - 10 + 12)
            // = (-20, 52).
            long = D.h_2.a(
                (K0.c_2.f(anchorOffset) - 60 * offsetAmount).roundToInt(),
                (K0.c_2.g(anchorOffset) - overlayEntry.scale + 6 * offsetAmount).roundToInt())
        }
        return x1.h_2(long)
    }
}
