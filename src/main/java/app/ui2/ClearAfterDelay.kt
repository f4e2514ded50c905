package app.ui2

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Waits until [endTime] (a `SystemClock.elapsedRealtime` deadline) and then clears [flag];
 *  does nothing if the deadline has already passed. */
class ClearAfterDelay(private val endTime: Long, private val flag: MutableState<Boolean>) {
    suspend fun run() {
        // Measured on elapsedRealtime, so wall-clock changes don't move the deadline. An end of
        // 5000 at 3000 waits 2000 ms.
        val remaining = endTime - SystemClock.elapsedRealtime()
        if (remaining > 0) {
            delay(remaining)
            flag.value = false
        }
    }
}
