package app.ui2

import androidx.compose.runtime.withFrameNanos

private class TimingLogJob(
    private val work: TimedEntry,
) {
    suspend fun log() {
        // Wait for the next frame so the timing covers the first draw.
        withFrameNanos { }
        logSubmitTiming()
    }

    private fun logSubmitTiming() {
        // The flag lives on the shared entry, so only the first call logs.
        if (work.logged) return
        work.logged = true
        // Nanoseconds to whole milliseconds: 25,400,000 ns gives 25.
        UiOpenTracker.logUiOpen((System.nanoTime() - work.startNanos) / 1_000_000L, work.label)
    }
}
