/*
 * Indexes the list with a numeric argument and returns null, so an out-of-range index throws.
 */
package app.ui2

class ListIndexCheck(
    val list: List<*>,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(index: Any?): Any? {
        val idx = (index as Number).toInt()
        list[idx]
        return null
    }
}
