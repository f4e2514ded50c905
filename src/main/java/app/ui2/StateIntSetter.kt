/*
 * Callback that forwards a value to state.i according to kind. Kinds 0 to 5, 7 and 8 cast the
 * argument to Int, and kind 6 takes the width from an IntSize, floored at 1. Any other kind reads
 * a TextLayoutResult and, unless result.d() is true, passes view.f only when it exceeds state.h().
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize
import l1.b
import l1.d
import l1.f

internal class StateIntSetter(
    val state: MutableIntState,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> state.i((o as Int))
            1 -> state.i((o as Int))
            2 -> state.i((o as Int))
            3 -> state.i((o as Int))
            4 -> state.i((o as Int))
            5 -> state.i((o as Int))
            6 -> state.i(
                // Upper 32 bits of the packed value, at least 1.
                ((o as IntSize).packedValue shr 32)
                    .toInt()
                    .coerceAtLeast(1),
            )

            7 -> state.i((o as Int))
            8 -> state.i((o as Int))
            else -> {
                val result = o as androidx.compose.ui.text.TextLayoutResult
                if (!result.d()) {
                    val view = result.b
                    val first = state.h()
                    // E.g. with h() at 3, f = 5 passes 5 and f = 2 passes nothing.
                    if (view.f > first) state.i(view.f)
                }
            }
        }
    }
}
