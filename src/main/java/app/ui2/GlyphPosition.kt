/*
 * Immutable record of an ok flag, optional id and names, and a path list.
 */
package app.ui2

import java.util.ArrayList

data class GlyphPosition(val ok: Boolean, val id: String?, val name: String?, val path: ArrayList<Any?>, val glyph_name: String?)
