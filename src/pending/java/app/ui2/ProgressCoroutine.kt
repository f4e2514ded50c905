package app.ui2

import androidx.compose.runtime.MutableState

/** Reports the position of the first press as a step, then follows the drag. */
suspend fun W0.C_2.progressCoroutine(session: Int, state: MutableState<*>) {
    val scope = this
    val userInput = Z.r1_2.c(scope, 3) as W0.s_2
    userInput.a()
    val onChange = state.value as (Any?) -> Any?
    val fraction = userInput.c.x / Math.max(1.0f, (scope.Q.i0 shr 32).toInt().toFloat())
    onChange(fractionToCount(fraction, session))
    Z.O_2.g(scope, userInput.a, GlyphLambda(session, scope, state, 2))
}
