/*
 * Immutable player entry of id, optional timestamp and optional name, compared, hashed and printed
 * by all three fields.
 */
package app.ui2

class HiddenPlayer(
    val id: Int,
    val timestamp: Double?,
    val name: String?,
) {
    /** The id under the field name Java callers read. */
    @JvmField val playerId: Int = id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HiddenPlayer) return false
        if (id != other.id) return false
        if (name != other.name) return false
        // Comparing as Any? uses boxed equals, so NaN matches NaN and 0.0 differs from -0.0, in
        // line with hashCode.
        if ((timestamp as Any?) != (other.timestamp as Any?)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode() * 31
        result = (result + (name?.hashCode() ?: 0)) * 31
        return result + (timestamp?.hashCode() ?: 0)
    }

    override fun toString(): String = "HiddenPlayer(id=$id, name=$name, ts=$timestamp)"
}
