package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// пишет текущее время (в секундах) и ждёт до начала следующей минуты.
fun clockTicker(now: MutableState<Double>): suspend CoroutineScope.() -> Unit = {
    while (true) {
        now.value = System.currentTimeMillis() / 1000.0
        // At 12.5 s past the minute this waits 47.5 s, so the ticks land on minute boundaries.
        val toNextMinute = 60_000L - (System.currentTimeMillis() % 60_000L)
        delay(toNextMinute)
    }
}
