package app.ui2

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

/**
 * Draws a spot marker in [color] on a canvas in dp units: kind 5 a dot for a 40dp badge, kind 6 a
 * chevron for a 44dp badge; both with a dark outline.
 */
class MarkerPainter(private val color: Int, private val kind: Int) : (Canvas) -> Unit {
    override fun invoke(canvas: Canvas) {
        val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL; this.color = this@MarkerPainter.color }
        val outline = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 2f; this.color = Color.argb(200, 0, 0, 0) }
        if (kind == 5) {
            canvas.drawCircle(20f, 20f, 8f, fill)
            canvas.drawCircle(20f, 20f, 8f, outline)
        } else {
            val path = Path().apply {
                moveTo(22f, 10f)
                lineTo(34f, 30f)
                lineTo(22f, 24f)
                lineTo(10f, 30f)
                close()
            }
            canvas.drawPath(path, fill)
            canvas.drawPath(path, outline)
        }
    }
}
