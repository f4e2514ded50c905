package l1

import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.TextLayoutResult

// The renamed members of a text layout result (what l1.E_2.a measures): `.d()` overflow, `.b` its paragraphs.

/** Whether the text overflows its bounds. */
fun TextLayoutResult.d(): Boolean = hasVisualOverflow

/** The laid-out paragraphs. */
val TextLayoutResult.b: MultiParagraph get() = multiParagraph

/** The number of laid-out lines. */
val MultiParagraph.f: Int get() = lineCount
