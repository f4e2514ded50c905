/*
 * Maps "tape_fwd" to "enl" and every other code, listed or not, to "res".
 */
package app.ui2

object TapeCodes {
    val tapeCodes = listOf("tape_rew", "tape_fwd")
    fun toShortCode(code: String) = if (code == "tape_fwd") "enl" else "res"
}
