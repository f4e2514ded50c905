/*
 * Pairs a code with a count. toString shortens count to n.
 */
package app.ui2

data class ItemCount(
    val code: String,
    val count: Int,
) {
    override fun toString(): String = "ItemCount(code=$code, n=$count)"
}
