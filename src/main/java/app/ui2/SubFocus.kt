/*
 * Holds an optional sub id, portal id and name; any of them may be null.
 */
package app.ui2

private data class SubFocus(val subId: Int?, val portalId: Int?, val name: String?)
