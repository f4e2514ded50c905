package app.ui2

/**
 * Parameters of a single glyph session at a portal.
 */
data class GlyphSession(
    val portal: Portal, val session: Int,
    val glyphs: java.util.ArrayList<Glyph>, val nodes: java.util.ArrayList<*>,
    val timeLimit: Double, val snapR: Float, val phrase: String?,
    val words: java.util.ArrayList<String>?,
    val showStep: Double, val countdown: Double, val confirm: Double,
    val commands: List<String>, val packName: String?
)
