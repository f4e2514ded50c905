/*
 * Data record of a glyph set with its metadata and lists, plus two lazy indexes, each built on
 * first access by FilteredListProvider with selector 0 or 1.
 */
package app.ui2

data class GlyphSetFile(
    val id: String,
    val name: String?,
    val version: String?,
    val author: String?,
    val descr: String?,
    @JvmField
    val nodes: ArrayList<Any?>?,
    @JvmField
    val glyphs: List<Any?>,
    val phrases: List<Any?>,
    val commands: ArrayList<Any?>?
) {
    @JvmField val glyphIndex: Lazy<Any?> = lazy(FilteredListProvider(this, 0))

    @JvmField val phraseIndex: Lazy<Any?> = lazy(FilteredListProvider(this, 1))
}
