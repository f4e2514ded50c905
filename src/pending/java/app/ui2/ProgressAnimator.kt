package app.ui2

/**
 * Pointer-input handler that runs the gesture detector with a [ViewportMapper] built from the given values.
 */
internal fun progressAnimator(
	session: Int,
	ticker: Int,
	interpolation: Float,
	avinirState: s0.U_2,
	completion: s0.U_2
): suspend W0.E_2.() -> Unit = {
	z.c_2.q(this, ViewportMapper(session, ticker, interpolation, avinirState, completion))
}
