/*
 * Draws a badge mark as two ovals in the same 9×9 rectangle from 1.5 to 10.5.
 */
package app.ui2

import android.graphics.Canvas
import android.graphics.RectF

class OvalDrawer(
    val outerColor: Int,
    val innerColor: Int
) : (Canvas) -> Unit {
    override fun invoke(canvas: Canvas) {
        val rectF: RectF = RectF(1.5f, 1.5f, 10.5f, 10.5f)
        canvas.drawOval(rectF, BadgeDrawer.createPaint(outerColor, true, 1f))
        // Drawn second, so the inner-colour oval paints over the outer-colour one.
        canvas.drawOval(rectF, BadgeDrawer.createPaint(innerColor, false, 2f))
    }
}
