/*
 * A Compose Shape whose outline is a rectangle with a diagonal cut at the top-right corner.
 * createOutline wraps the path from createPath in a generic outline, and createPath can also be
 * called on its own.
 */
package app.ui2

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.min

// Прямоугольник со срезанным правым верхним углом
class ChamferShape(val radius: Float) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        return Outline.Generic(createPath(size))
    }
    fun createPath(size: Size): Path {
        // The cut is capped at a third of the shorter side, so the diagonal always stays inside
        // the box. For example, radius 40 on a 90×60 size gives min(40, 30, 20) = 20.
        val cut = min(radius, min(size.width / 3f, size.height / 3f))
        return Path().apply {
            moveTo(0f, 0f)
            lineTo(size.width - cut, 0f)
            lineTo(size.width, cut)
            lineTo(size.width, size.height)
            lineTo(0f, size.height)
            close()
        }
    }
}
