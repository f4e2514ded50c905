package app.ui2

import kotlinx.coroutines.delay

/** Timer tick: delay, update elapsed seconds, repeat. */
suspend fun timerCoroutine(counter: ElapsedClock) {
    // The first increment comes after a full second, so value counts whole elapsed seconds. Only
    // cancellation stops it.
    delay(1000L)
    while (true) {
        counter.value++
        delay(1000L)
    }
}
