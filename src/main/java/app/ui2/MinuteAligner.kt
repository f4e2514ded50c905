package app.ui2

import kotlinx.coroutines.delay
import kotlin.math.floor

/** Sleeps until just past the next whole minute of [DataRefresher.timeSource], then calls
 *  [DataRefresher.update]; repeats forever. */
internal suspend fun minuteAligner() {
    while (true) {
        val now = (DataRefresher.timeSource.invoke() as Number).toDouble()
        // Time is in seconds: at 125.3 this waits 60 − 5.3 + 0.05 = 54.75, landing 50 ms past the
        // minute.
        val msToNextMinute = (60.0 - (now - floor(now / 60.0) * 60.0) + 0.05).coerceAtLeast(0.05)
        delay((msToNextMinute * 1000).toLong())
        DataRefresher.update()
    }
}
