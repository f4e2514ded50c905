/*
 * Suspends until a shared clock state reaches a target time, refreshing that state from elapsed
 * realtime after each wait of one second or less.
 */
package app.ui2

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

internal class DelayUntilJob(private val untilMillis: Long, private val clock: MutableLongState) {
    suspend fun run() {
        while (clock.longValue < untilMillis) {
            // With 2300 ms left the wait is 1000 - 300 = 700 ms, and an exact multiple of 1000
            // left gives a full 1000 ms.
            delay(1000 - ((untilMillis - clock.longValue) % 1000))
            clock.longValue = SystemClock.elapsedRealtime()
        }
    }
}
