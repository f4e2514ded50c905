/*
 * Holds one active pack's fields as plain data; every field is nullable.
 */
package app.ui2

data class ActivePack(
    val sha256: String?,
    val user: Boolean?,
    val nodes: ArrayList<*>?,
    val snap_r: Double?,
    val commands: ArrayList<*>?,
    val id: String?
)
