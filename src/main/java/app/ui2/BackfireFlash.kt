package app.ui2

import android.os.SystemClock

/**
 * Событие обратного всплеска. `at` — момент создания по SystemClock.uptimeMillis().
 */
data class BackfireFlash(
    val id: Long,
    val xm: Int,
    val side: String?,
    val quiet: Boolean,
    val at: Long = SystemClock.uptimeMillis(),
)
