/*
 * Holds a value with id, from, an optional via Offset and a delay, with value-based equality,
 * hashing and text.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset

class GlobFlight(
        val id: Long,
        val from: Long,
        val via: Offset?,
        val delay: Double
) {
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is GlobFlight) {
                val that = other
                val thisId = id
                val otherId = that.id
                if (thisId == otherId) {
                    val thisFrom = from
                    val otherFrom = that.from
                    if (thisFrom == otherFrom) {
                        // delay is compared with compareTo, so NaN equals NaN but 0.0 and -0.0
                        // differ, which matches how Double.hashCode treats them.
                        if (via == that.via && delay.compareTo(that.delay) == 0) return true
                    }
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with a multiplier of 31; a null via adds 0.
        val i = id.hashCode() * 31
        val g = (i + from.hashCode()) * 31
        val viaValue = via
        val i1 = (g + (if (viaValue == null) 0 else viaValue.hashCode())) * 31 + delay.hashCode()
        return i1
    }

    override fun toString(): String {
        val s = from
        return "GlobFlight(id=$id, from=$s, via=$via, delay=$delay)"
    }
}
