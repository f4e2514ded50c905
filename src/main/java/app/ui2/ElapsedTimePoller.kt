/*
 * Writes elapsed realtime into clock repeatedly and returns once it reaches p.resendTimer.h();
 * cancelling the coroutine stops it earlier.
 */
package app.ui2

import android.os.SystemClock
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableLongState

suspend fun elapsedTimePoller(p: EmailFormState,clock: MutableLongState) {
    while (true) {
        val nowMs = SystemClock.elapsedRealtime()
        clock.longValue = nowMs

        val currentElapsed = clock.longValue
        if (currentElapsed >= p.resendTimer.h()) break

        // Wait until the next whole-second boundary of the remaining time
        val remainingSec = (p.resendTimer.h() - clock.longValue)
        // With 2300 ms left, 2300 % 1000 is 300, so it sleeps 700 ms.
        val msToNextTick = 1000L - (remainingSec % 1000L)
        delay(msToNextTick)
    }
}
