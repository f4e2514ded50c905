package media

/** A cache that can drop everything it holds. */
fun interface ClearableCache {
    fun clear()
}

/** An action that was put off and runs later. */
fun interface PendingAction {
    fun perform()
}

/** The dynamic range a camera surface is set up with. */
class DynamicRangeSpec(@JvmField val encoding: Int, @JvmField val bitDepth: Int) {
    companion object {
        /** 8-bit standard dynamic range. */
        @JvmField
        val STANDARD = DynamicRangeSpec(1, 8)
    }
}
