/*
 * An event that carries an optional distance and an optional minimum distance, with equality and
 * hashing based on both values.
 */
package app.ui2

class TooCloseState(
    val distance: Double?,
    val minDistance: Double?,
) : EventBase() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TooCloseState) return false
        // Compared as objects, not by IEEE 754 rules.
        if ((distance as Any?) != other.distance) return false
        // The same boxed comparison applies here, so NaN equals NaN and 0.0 does not equal -0.0.
        if ((minDistance as Any?) != other.minDistance) return false
        return true
    }

    /**
     * Matches equals by using each boxed Double's hashCode, or 0 for null, combined with a factor
     * of 31.
     */
    override fun hashCode(): Int {
        var result = distance?.hashCode() ?: 0
        result = 31 * result + (minDistance?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TooClose(dist=$distance, min=$minDistance)"
    }
}
