/*
 * Describes a text label by id, with a bold flag and a float ring size.
 */
package app.ui2

data class NameTag(
    val id: Int,
    val text: String,
    val bold: Boolean,
    val ringDp: Float,
)
