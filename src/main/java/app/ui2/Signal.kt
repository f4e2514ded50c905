/*
 * Immutable signal snapshot whose defaults describe an off, zero-level state with no acc.
 */
package app.ui2

data class Signal(
    val on: Boolean = false,
    val level: Float = 0f,
    val acc: Int? = null,
    val noFix: Boolean = false,
    val blocks: Boolean = false
)
