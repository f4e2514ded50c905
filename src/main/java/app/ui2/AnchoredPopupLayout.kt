/*
 * Places a measured popup beside an anchor rectangle, as the placement block of a custom layout.
 * It centres the popup on the anchor between 16 dp side margins, puts it above the anchor or below
 * it when the top would pass topMargin, and clamps it vertically. When a touch point falls inside
 * that rectangle, only the horizontal position moves to the far side of the touch.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import kotlin.math.roundToInt

class AnchoredPopupLayout(
    private val density: Density,
    private val popupSize: Placeable,
    private val anchorBounds: AnchorState,
    private val windowSize: Constraints,
    private val verticalOffsetDp: Float,
    private val topMargin: Float,
    private val marginDp: Float,
    private val maxBottom: Float,
    private val touchPosition: Offset?,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(layout: Placeable.PlacementScope) {
        val marginPx = density.density * 16
        val popupW = popupSize.width.toFloat()
        val popupH = popupSize.height.toFloat()
        val anchorRect = anchorBounds.bounds

        // Horizontal: center under anchor, clamp to edges
        val anchorCenterX = anchorRect.center.x
        val idealLeft = anchorCenterX - popupW / 2
        val rightClamp = windowSize.maxWidth - marginPx - popupW
        // When the window is narrower than the popup plus both margins, rightClamp drops below
        // marginPx and maxLeft is raised to it so the coerceIn range stays valid; e.g. window 1000
        // px, density 2, popup 200 px: rightClamp is 768, and an anchor centred at 950 gives
        // idealLeft 850, so left is 768.
        val maxLeft = if (rightClamp < marginPx) marginPx else rightClamp
        val left = idealLeft.coerceIn(marginPx, maxLeft)

        // Vertical: above the anchor, below it if there is no room; clamp into [topMargin, maxBottom]
        val idealTop = anchorRect.top - density.density * verticalOffsetDp - popupH
        // Below the anchor the gap is marginDp, not verticalOffsetDp.
        val finalTop = if (idealTop < topMargin) density.density * marginDp + anchorRect.bottom else idealTop
        val bottomClamp = maxBottom - popupH
        val maxTop = if (bottomClamp < topMargin) topMargin else bottomClamp
        val clampedTop = finalTop.coerceIn(topMargin, maxTop)

        // НЕ перекрывать точку тапа — сдвигаем окно на другую сторону от тапа
        val touch = touchPosition
        val x = if (touch == null) {
            left
        } else {
            val overlaps = touch.x >= left && touch.x < left + popupW &&
                    touch.y >= clampedTop && touch.y < clampedTop + popupH
            // A touch in the right half puts the popup's right edge 24 dp left of the touch.
            if (!overlaps) left
            else if (touch.x > windowSize.maxWidth / 2.0f)
                // Тап справа → окно левее тапа
                (touch.x - 24 * density.density - popupW).coerceAtLeast(marginPx)
            else
                // Тап слева → окно правее тапа
                (touch.x + 24 * density.density).coerceAtMost(windowSize.maxWidth - marginPx - popupW)
        }

        with(layout) { popupSize.place(x.roundToInt(), clampedTop.roundToInt()) }
    }
}
