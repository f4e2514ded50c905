package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Pointer-input handler that runs the gesture detector with a [ViewportMapper] built from the given values.
 */
internal fun progressAnimator(
	session: Int,
	ticker: Int,
	interpolation: Float,
	avinirState: MutableState<Any?>,
	completion: MutableState<Any?>
): suspend PointerInputScope.() -> Unit = {
	detectTransformGestures(ViewportMapper(session, ticker, interpolation, avinirState, completion))
}
