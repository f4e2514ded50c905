package app.ui2

import kotlin.math.max

/** Hack cooldown and burnout state, with a rolling 4-hour window of past hacks. */
data class HackLock(
    val cooldownUntil: Double?,
    val burnoutUntil: Double?,
    val cooldown: Double,
    val burnoutN: Int,
    val heats: List<Double>,
    val hacks: List<Double>,
    /** Attempts left as reported by the server, counted from [serverAt].
     *  Preferred over the local [hacks] count when both are set. */
    val serverLeft: Int?,
    val serverAt: Double?
) {
    /**
     * Times are in seconds; 14400 s is four hours, and a hack exactly at the boundary is excluded.
     */
    fun recentHacks(nowS: Double): List<Double> =
        hacks.filter { it > nowS - 14400.0 }   // 4h rolling window

    fun isBlockedAt(nowS: Double): Boolean =
        (cooldownUntil ?: 0.0) > nowS || (burnoutUntil ?: 0.0) > nowS ||
            remainingAttempts(nowS) <= 0

    /** Attempts left before burnout. Prefers the server's count when present;
     *  otherwise counts recent hacks against [burnoutN]. */
    fun remainingAttempts(nowS: Double): Int {
        // Server path: left minus hacks after serverAt. For example, serverLeft 3 with two later
        // hacks gives 1. Both server fields must be set.
        serverLeft?.let { left ->
            serverAt?.let { pivot ->
                val used = hacks.count { it > pivot }
                return max(0, left - used)
            }
        }
        // Clamped at zero, so more recent hacks than burnoutN still gives 0.
        return max(0, burnoutN - recentHacks(nowS).size)
    }
}
