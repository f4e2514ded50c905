package app.ui2

import kotlinx.coroutines.delay

/** Increments the counter every 60 ms, forever. */
suspend fun timerCoroutine2(state: s0.a0_2) {
    // The first increment comes 60 ms after start. The loop ends only when cancellation reaches
    // delay.
    delay(60L)
    while (true) {
        val next = state.h() + 1L
        state.i(next)
        delay(60L)
    }
}
