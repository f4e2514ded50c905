package X0

/** The drag velocity tracker of the swipe panels (reset with `c()` when a drag starts). */
typealias c_2 = androidx.compose.ui.input.pointer.util.VelocityTracker
