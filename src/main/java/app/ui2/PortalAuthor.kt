/*
 * Holds an id, a name and a hidden flag, each of which may be null.
 */
package app.ui2

data class PortalAuthor(val id: Int?, val name: String?, val hidden: Boolean?)
