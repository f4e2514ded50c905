/*
 * RewriteResult case that carries only a message text.
 */
package app.ui2

internal data class Refused(val text: String) : RewriteResult()
