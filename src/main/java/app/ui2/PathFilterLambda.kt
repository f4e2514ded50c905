/*
 * Acts as one of two functions picked by k: for 0 it renews a HackLock cooldown from threshold,
 * otherwise it tests a map entry.
 */
package app.ui2

internal class PathFilterLambda(private val threshold: Double, private val captured: Any?, private val k: Int) : Function1<Any?, Any> {
    override fun invoke(it: Any?): Any = when (k) {
        0 -> {
            val lock = it as HackLock
            val hacks = CollectionUtils.dropExpired(lock.recentHacks(threshold), threshold)
            val cool = (captured as Portal?)?.hackCooldownSeconds ?: 300.0
            lock.copy(cooldownUntil = threshold + cool, burnoutUntil = null, hacks = hacks)
        }
        else -> {
            // True when threshold minus the entry's value is at least 1, e.g. 10.0 and 9.0, or
            // when captured maps the key to null.
            val entry = it as Map.Entry<*, *>
            (threshold - (entry.value as Number).toDouble() >= 1.0) || (captured as LinkedHashMap<*, *>).get(entry.key) == null
        }
    }
}
