/*
 * Holds a glyph's nullable id, its name, a mutable path list and a bypass set.
 */
package app.ui2

data class Glyph(val id: String?, val name: String, @JvmField val path: ArrayList<Any?>, val bypass: Set<Any?>)
