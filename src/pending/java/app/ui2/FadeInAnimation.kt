package app.ui2

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class FadeInAnimation(val animatable: W.c_2) : suspend (T4.v_2) -> Unit {
    /**
     * Returns once the animation call finishes, either directly or after resuming; its result is
     * discarded.
     */
    override suspend operator fun invoke(scope: T4.v_2) {
        val spec = W.d_2.o(0.7f, 1500f, 4, null)
        // Springs the value back to 0.
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            W.c_2.c(animatable, 0f, spec, null, continuation, 12)
        }
    }
}
