/*
 * Canvas callback that renders one ICON-style component into a fixed 28-by-48 box from value,
 * label and size.
 */
package app.ui2

import android.graphics.Canvas
import android.graphics.RectF

class IconDrawer2(val value: Double, val label: Int, val size: Int) : Function1<Canvas, Unit> {
    override fun invoke(canvas: Canvas) {
        ComponentIconDrawer.drawComponent(canvas, RectF(1f, 1f, 29f, 49f), label, value, size, IconStyle.ICON, 0.0)
    }
}
