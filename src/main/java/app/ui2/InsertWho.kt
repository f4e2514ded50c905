/*
 * Pairs a nullable numeric id with a nullable name.
 */
package app.ui2

data class InsertWho(
    val id: Int?,
    val name: String?
)
