package app.ui2

import androidx.compose.runtime.MutableLongState
import kotlin.jvm.internal.Ref

// Called per event time: records elapsed time from the first event and checks > threshold seconds.
class ElapsedTimeCheck(
    private val startTime: Ref.LongRef,
    private val thresholdSeconds: Double,
    private val recorder: MutableLongState,
) : ((Long) -> Boolean) {
    // Record the first timestamp, then return whether elapsed time exceeds the threshold.
    override fun invoke(now: Long): Boolean {
        // Capture the first event timestamp.
        if (startTime.element == 0L) startTime.element = now
        // Store the elapsed nanoseconds.
        recorder.longValue = now - startTime.element
        // True once elapsed time exceeds the threshold seconds.
        return (now - startTime.element) / 1e9 > thresholdSeconds
    }
}
