package W0

import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChanged

// Pointer change tests as the gesture code calls them.
object q_2 {
    /** Whether the pointer moved since the last event (PointerInputChange.positionChanged). */
    @JvmStatic
    fun h(change: PointerInputChange): Boolean = change.positionChanged()
}
