/*
 * Holds two optional limits, with value-based equality, hashing and text.
 */
package app.ui2

class ItemLimits(val discardMax: Int?, val dropMax: Int?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ItemLimits) {
            return false
        }
        val that = other
        if (discardMax != that.discardMax) {
            return false
        }
        if (dropMax != that.dropMax) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val discard = discardMax
        // A null limit counts as 0, so ItemLimits(3, null) hashes to 3 * 31 + 0 = 93 and
        // ItemLimits(null, null) hashes to 0.
        val i = (if (discard != null) discard.hashCode() else 0) * 31
        val drop = dropMax
        val i2 = i + (if (drop != null) drop.hashCode() else 0)
        return i2
    }

    override fun toString(): String {
        return "ItemLimits(discard_max=" + discardMax + ", drop_max=" + dropMax + ')'
    }
}
