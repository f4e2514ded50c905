/*
 * Draw callback that draws the captured scope's content, ignoring both its own draw scope and its
 * kind.
 */
package app.ui2

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope

private class RecordAction(private val kind: Int, private val scope: ContentDrawScope) : (DrawScope) -> Unit {
    override fun invoke(d: DrawScope) { scope.drawContent() }
}
