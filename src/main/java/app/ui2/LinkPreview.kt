package app.ui2

import java.util.ArrayList

/**
 * As a data class, equality and copy cover all three fields, including the list.
 */
data class LinkPreview(
    @JvmField
    val fields: ArrayList<*>?,
    val mu: Long?,
    val ap: Int?,
) {
    /** The field's value (mu) that the link list shows next to the distance. */
    @JvmField
    val value: Long? = mu
}
