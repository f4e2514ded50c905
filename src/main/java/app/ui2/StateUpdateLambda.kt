/*
 * Handles title updates, double-tap zoom, position reporting and a level slider through one
 * callback, choosing the body by kind. The three states hold different types for each kind. Kinds
 * 0 and 1 accept a title only while gestureGate holds false. Kind 2 treats gestureGate as a Float
 * scale and fields as an Offset, and kind 3 stores layout coordinates. The last kind calls the
 * lambdas held in fields and note.
 */
package app.ui2

import kotlin.math.roundToInt
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

class StateUpdateLambda(
    val gestureGate: MutableState<Any?>,
    val fields: MutableState<Any?>,
    val note: MutableState<Any?>,
    // Selects which lambda body runs.
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val title = p1 as String
                if (!(gestureGate.value as Boolean)) {
                    fields.value = title
                    note.value = null
                    Haptics.click()
                }
                return Unit
            }
            1 -> {
                val title = p1 as String
                if (!(gestureGate.value as Boolean)) {
                    fields.value = title
                    note.value = null
                    Haptics.click()
                }
                return Unit
            }
            2 -> {
                Haptics.click()
                // Double tap toggles between no zoom and 2.5× zoom.
                if ((gestureGate.value as Float) > 1.01f) {
                    gestureGate.value = 1f
                    fields.value = Offset.Zero
                } else {
                    gestureGate.value = 2.5f
                    fields.value = UiUtils.scaledOffset(note,
                        (fields.value as Offset), 2.5f)
                }
                return Unit
            }
            3 -> {
                val coords = p1 as LayoutCoordinates
                val off = coords.localToRoot(Offset.Zero)
                gestureGate.value = off.y
                fields.value = off.x
                // The low 32 bits of the packed IntSize hold its height, so note gets the bottom
                // edge: y = 300 and height 120 give 420.
                note.value = off.y + (coords.size.packedValue and 0xffffffffL).toInt()
                return Unit
            }
            else -> {
                // A slider value of 3.6 becomes 4 and 12.2 becomes 10. The callbacks run only when
                // the level differs from gestureGate, fields first and then note.
                val level = (p1 as Float).roundToInt().coerceIn(0, 10)
                if (level != (gestureGate.value as Number).toInt()) {
                    (fields.value as (Any?) -> Any?).invoke(level)
                    (note.value as () -> Any?).invoke()
                }
                return true
            }
        }
    }
}
