/*
 * Item container record whose kind string is tested against fixed kind names, with explicit
 * getters for Java callers.
 */
package app.ui2

data class ItemBox constructor(
    @JvmField val id: Int, val kind: String, @JvmField val name: String,
    val items: Map<String, Int>,
    val count: Int,
    val created_at: Double?,
    val keys: List<String>,
    val grown: GrowthInfo?,
    val returns_item: Boolean?,
    val pos: Int?,
) {
    val isStampAlbum get() = kind == "stamp_album"
    val isPiggyBank get() = kind == "piggy_bank"

    /** Getters for the Java code that reads the fields through them. */
    fun getId(): Int = id
    fun getName(): String = name

    companion object {
        /**
         * Lists three kind strings, including the two the flag getters test.
         */
        val KINDS: List<String> = listOf("pencil_case", "stamp_album", "piggy_bank")
    }
}
