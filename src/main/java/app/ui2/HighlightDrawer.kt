/*
 * Paints a faint wash, the given color at 4% alpha, over the whole draw area for the target row,
 * unless that row is also the active one.
 */
package app.ui2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class HighlightDrawer(val stamp: RowItem, val targetId: Int?, val activeId: Int?, val color: Color) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val id = stamp.id
        if (targetId != null && id == targetId) {
            if (activeId != null) {
                // With targetId 5, activeId 5 draws nothing, while activeId 7 or null draws.
                if (stamp.id != activeId) {
                    scope.drawRect(color.copy(alpha = 0.04f))
                }
            } else {
                scope.drawRect(color.copy(alpha = 0.04f))
            }
        }
    }
}
