/*
 * A draw entry that carries only a piece of text.
 */
package app.ui2

class TextNode(
    val text: String,
) : DrawEntry()
