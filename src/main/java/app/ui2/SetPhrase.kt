/*
 * Holds an optional level, flagged glyph characters, optional text and words.
 */
package app.ui2

data class SetPhrase(
    val level: Int?,
    val glyphs: List<Pair<Char, Boolean>>,
    val text: String?,
    val words: List<String>?,
)
