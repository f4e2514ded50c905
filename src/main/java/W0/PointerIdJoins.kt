package W0

import androidx.compose.ui.input.pointer.PointerId

// Pointer ids compared as the gesture code compares them.
object r_2 {
    /** Whether [first] and [second] are the same pointer. */
    @JvmStatic
    fun a(first: PointerId, second: PointerId): Boolean = first == second
}
