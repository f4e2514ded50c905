/*
 * Writes a hexagon outline into the supplied Path, scaled to the given size, and ignores the
 * layout direction.
 */
package app.ui2

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.LayoutDirection

/** Шестиугольник во всю ширину и высоту: вершины сверху и снизу по центру. */
internal class MarkerShape : (Path, Size, LayoutDirection) -> Unit {

    override fun invoke(path: Path, size: Size, layoutDirection: LayoutDirection) {
        val centerX = size.width / 2
        val halfWidth = size.width / 2
        val height = size.height
        path.moveTo(centerX, 0.0f)
        // Since halfWidth equals centerX, right lands on size.width and left on 0.
        val right = centerX + halfWidth
        // Side vertices sit at a quarter and three quarters of the height, e.g. a height of 100
        // gives 25 and 75.
        val upper = 0.25f * height
        path.lineTo(right, upper)
        val lower = 0.75f * height
        path.lineTo(right, lower)
        path.lineTo(centerX, height)
        val left = centerX - halfWidth
        path.lineTo(left, lower)
        path.lineTo(left, upper)
        path.close()
    }
}
