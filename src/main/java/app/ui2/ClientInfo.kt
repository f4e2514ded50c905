/*
 * Holds mutable per-session values; elapsed starts equal to startTime, and the min, max and last
 * values start null.
 */
package app.ui2

class ClientInfo(val startTime: Double, val sessionId: String?, val os: String) {
    val events = HashMap<Any?, Any?>()
    val counters = HashMap<Any?, Any?>()
    var steps = 0
    var minValue: Double? = null
    var maxValue: Double? = null
    var lastValue: Double? = null
    var started = false
    var ended = false
    var elapsed = startTime
}
