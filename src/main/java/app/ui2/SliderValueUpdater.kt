/*
 * Writes a float derived from a callback argument into floatState. Mode selects the source: modes
 * 0 and 1 take a Float, modes 2 to 4 take a layout position or size, and any other mode takes the
 * time of day.
 */
package app.ui2

import androidx.compose.runtime.MutableFloatState
import kotlin.math.abs
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.geometry.Offset

internal class SliderValueUpdater(private val floatState: MutableFloatState, private val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (mode) {
            0, 1 -> {
                val target = value as Float
                // Changes of 0.5 or less are ignored, e.g. 10.3 against 10.0 keeps 10.0.
                if (abs(target - floatState.floatValue) > 0.5f) {
                    floatState.floatValue = target
                }
            }
            2 -> {
                val scope = value as LayoutCoordinates
                floatState.floatValue = scope.localToRoot(Offset.Zero).y
            }
            3 -> {
                val bounds = (value as IntSize).packedValue
                // The low 32 bits of a packed IntSize are its height.
                floatState.floatValue = (bounds and 4294967295L).toInt().toFloat()
            }
            4 -> {
                val bounds = (value as IntSize).packedValue
                // The high 32 bits are the width, floored at 1 so the value is never zero.
                floatState.floatValue = maxOf(1f, (bounds shr 32).toInt().toFloat())
            }
            else -> {
                // Milliseconds since UTC midnight converted to seconds, e.g. 3,600,500 ms becomes
                // 3600.5.
                floatState.floatValue = (System.currentTimeMillis() % 86400000L) / 1000f
            }
        }
    }
}
