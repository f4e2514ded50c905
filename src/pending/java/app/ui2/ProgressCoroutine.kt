package app.ui2

/** Reports the position of the first press as a step, then follows the drag. */
suspend fun W0.C_2.progressCoroutine(session: Int, state: s0.U_2<*>) {
    val scope = this
    val userInput = Z.r1_2.c(scope, 3) as W0.s_2
    userInput.a()
    val onChange = state.value as (Any?) -> Any?
    val fraction = K0.c_2.f(userInput.c) / Math.max(1.0f, (scope.Q.i0 shr 32).toInt().toFloat())
    onChange(fractionToCount(fraction, session))
    Z.O_2.g(scope, userInput.a, GlyphLambda(session, scope, state, 2))
}
