/*
 * Copies a HackLock, setting cooldownUntil in mode 0, or burnoutUntil and cooldown otherwise, from
 * delta plus base; a null base throws at the !! operator.
 */
package app.ui2

class ValueUpdater(private val delta: Double, private val base: Double?, private val mode: Int) : (HackLock) -> HackLock {
    override fun invoke(it: HackLock): HackLock = when (mode) {
            0 -> it.copy(cooldownUntil = delta + base!!)
            else -> it.copy(burnoutUntil = delta + base!!, cooldown = delta)
        }
}
