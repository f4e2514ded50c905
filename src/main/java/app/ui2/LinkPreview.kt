package app.ui2

import java.util.ArrayList

/**
 * As a data class, equality and copy cover all three fields, including the list.
 */
data class LinkPreview(
    val fields: ArrayList<*>?,
    val mu: Long?,
    val ap: Int?,
)
