/*
 * Nullable text, glyph list, level and word list of one phrase.
 */
package app.ui2

data class GlyphPhrase(
    val text: String?,
    val glyphs: List<*>?,
    val level: Int?,
    val words: List<*>?
)
