package app.ui2

import kotlinx.coroutines.delay

/** After a short delay, scrolls to the stored offset of [startIndex], 40 above it (never below 0). */
class ScrollOffsetCoroutine(private val startIndex: Int?, private val offsets: HashMap<Int, Int>, private val scroller: androidx.compose.foundation.ScrollState) {
    suspend fun run() {
        val st = startIndex ?: return
        delay(16)
        // Read after the delay; a missing offset, like a null start index, skips scrolling.
        val off = offsets[st] ?: return
        androidx.compose.foundation.ScrollState.f(scroller, maxOf(0, off - 40))
    }
}
