/*
 * Immutable state holding an ok flag, optional why text, pause flag and optional sub text.
 */
package app.ui2

data class ActState(val ok: Boolean, val why: String?, val pause: Boolean = false, val sub: String? = null)
