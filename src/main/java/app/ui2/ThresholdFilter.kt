/*
 * A predicate whose mode picks the test. Mode 0 passes a Pulse2 whose origin time plus duration is
 * below threshold. Other modes pass a map entry whose Pair value has a second number at most
 * threshold.
 */
package app.ui2

class ThresholdFilter(
    private val mode: Int,
    private val threshold: Double,
) : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean {
        return when (mode) {
            0 -> {
                val pulse = p1 as Pulse2
                // For example, a time of 100 and a duration of 20 give 120, so a threshold of 150
                // passes and a threshold of 120 fails.
                val min = pulse.origin.time + pulse.duration
                threshold > min
            }
            1 -> {
                val entry = p1 as MutableMap.MutableEntry<*, *>
                ((entry.value as Pair<*, *>).second as Number).toDouble() <= threshold
            }
            else -> {
                val entry = p1 as MutableMap.MutableEntry<*, *>
                ((entry.value as Pair<*, *>).second as Number).toDouble() <= threshold
            }
        }
    }
}
