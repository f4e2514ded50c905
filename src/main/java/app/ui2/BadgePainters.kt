package app.ui2

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

// The painters of BadgeDrawer's map badges: each draws in dp units on the canvas that
// BadgeDrawer.render scales to pixels, inside the size render was given for it.

/** "ld": a 12 dp level dot, filled with [fill] and ringed with [ring]. */
class LevelDotPainter(private val fill: Int, private val ring: Int) : (Canvas) -> Unit {
    override fun invoke(canvas: Canvas) {
        canvas.drawCircle(6f, 6f, 5f, BadgeDrawer.createPaint(fill, true, 1f))
        canvas.drawCircle(6f, 6f, 5f, BadgeDrawer.createPaint(ring, false, 1.5f))
    }
}

/** "lf": a 30 by 50 dp gauge filled to [fraction] in [color], with [value] under it. */
class FillLevelPainter(private val fraction: Double, private val value: Int, private val color: Int) : (Canvas) -> Unit {
    override fun invoke(canvas: Canvas) {
        val tube = RectF(9f, 4f, 21f, 36f)
        canvas.drawRoundRect(tube, 4f, 4f, BadgeDrawer.createPaint(Color.argb(140, 0, 0, 0), true, 1f))
        val top = tube.bottom - (tube.height() * fraction.coerceIn(0.0, 1.0)).toFloat()
        canvas.drawRoundRect(RectF(tube.left, top, tube.right, tube.bottom), 4f, 4f, BadgeDrawer.createPaint(color, true, 1f))
        canvas.drawRoundRect(tube, 4f, 4f, BadgeDrawer.createPaint(color, false, 1.5f))
        BadgeDrawer.drawOutlinedText(canvas, value.toString(), 10f, Color.WHITE, 2f, 15f, 44f)
    }
}

/** "pb": a 20 by 54 dp post in [color]; [raised] draws it lit. */
class PbBadgePainter(private val color: Int, private val raised: Boolean) : (Canvas) -> Unit {
    override fun invoke(canvas: Canvas) {
        if (raised) canvas.drawRoundRect(RectF(2f, 2f, 18f, 52f), 6f, 6f, BadgeDrawer.createBlurPaint(6f, color))
        BadgeDrawer.drawGradientRoundRect(canvas, RectF(6f, 6f, 14f, 48f), 3f, color, Color.argb(200, 0, 0, 0))
        canvas.drawCircle(10f, 10f, 4f, BadgeDrawer.createPaint(if (raised) Color.WHITE else color, true, 1f))
    }
}

/** "pc": an 84 dp disc in [color] with [value] in its middle; [lit] adds a glow. */
class PcBadgePainter(private val color: Int, private val lit: Boolean, private val value: Int) : (Canvas) -> Unit {
    override fun invoke(canvas: Canvas) {
        if (lit) canvas.drawCircle(42f, 42f, 38f, BadgeDrawer.createBlurPaint(10f, color))
        BadgeDrawer.drawRadialCircle(canvas, 42f, 42f, 30f, intArrayOf(color, Color.argb(220, 0, 0, 0)), floatArrayOf(0f, 1f))
        canvas.drawCircle(42f, 42f, 30f, BadgeDrawer.createPaint(color, false, 2f))
        BadgeDrawer.drawOutlinedText(canvas, value.toString(), 20f, Color.WHITE, 3f, 42f, 42f)
    }
}

/** "pg"/"pg3" with a value: a 64 dp ring in [color] closed to [value] of 8 parts; [triple] doubles the ring; [lit] adds a glow. */
class PgBadgePainter(private val color: Int, private val value: Int, private val triple: Boolean, private val lit: Boolean) : (Canvas) -> Unit {
    override fun invoke(canvas: Canvas) {
        if (lit) canvas.drawCircle(32f, 32f, 28f, BadgeDrawer.createBlurPaint(8f, color))
        val oval = BadgeDrawer.circleRect(32f, 32f, 22f)
        canvas.drawArc(oval, 0f, 360f, false, BadgeDrawer.createPaint(Color.argb(120, 0, 0, 0), false, 5f))
        canvas.drawArc(oval, -90f, 360f * value.coerceIn(0, 8) / 8f, false, BadgeDrawer.createPaint(color, false, 5f))
        if (triple) canvas.drawCircle(32f, 32f, 15f, BadgeDrawer.createPaint(color, false, 2f))
    }
}

/** "pg"/"pg3" with "s" and 8 digits: a 64 dp ring of 8 segments, each as strong as its digit (0 to 9). */
class SegmentedPgPainter(private val triple: Boolean, private val color: Int, private val lit: Boolean, private val digits: List<Int>) : (Canvas) -> Unit {
    override fun invoke(canvas: Canvas) {
        if (lit) canvas.drawCircle(32f, 32f, 28f, BadgeDrawer.createBlurPaint(8f, color))
        val oval = BadgeDrawer.circleRect(32f, 32f, 22f)
        digits.forEachIndexed { i, d ->
            val alpha = if (d <= 0) 50 else 90 + d.coerceAtMost(9) * 18
            val paint = BadgeDrawer.createPaint((color and 0xFFFFFF) or (alpha.coerceAtMost(255) shl 24), false, 5f)
            canvas.drawArc(oval, -90f + i * 45f + 3f, 39f, false, paint)
        }
        if (triple) canvas.drawCircle(32f, 32f, 15f, BadgeDrawer.createPaint(color, false, 2f))
    }
}

/** "pile": a 48 dp heap of items with its [label]; [single] draws one item instead of a heap. */
class PilePainter(private val single: Boolean, private val label: String) : (Canvas) -> Unit {
    override fun invoke(canvas: Canvas) {
        val fill = BadgeDrawer.createPaint(BadgeDrawer.accentColor(), true, 1f)
        val edge = BadgeDrawer.createPaint(Color.argb(200, 0, 0, 0), false, 1.5f)
        val boxes = if (single) listOf(RectF(16f, 14f, 32f, 30f)) else listOf(RectF(10f, 20f, 24f, 32f), RectF(24f, 20f, 38f, 32f), RectF(17f, 9f, 31f, 21f))
        for (r in boxes) {
            canvas.drawRect(r, fill)
            canvas.drawRect(r, edge)
        }
        BadgeDrawer.drawOutlinedText(canvas, label, 9f, Color.WHITE, 2f, 24f, 40f)
    }
}

/**
 * The fixed badges by kind: 25 the key badge (16 dp), 26 the glob (26 dp), 27 the test badge
 * (30 by 13 dp), 28 the view cone (104 dp).
 */
fun IconPainter(kind: Int): (Canvas) -> Unit = { canvas ->
    val accent = BadgeDrawer.accentColor()
    when (kind) {
        25 -> {
            canvas.drawCircle(5f, 8f, 3.5f, BadgeDrawer.createPaint(accent, false, 1.6f))
            canvas.drawLine(8.5f, 8f, 14f, 8f, BadgeDrawer.createPaint(accent, false, 1.6f))
            canvas.drawLine(12f, 8f, 12f, 11f, BadgeDrawer.createPaint(accent, false, 1.6f))
        }
        26 -> BadgeDrawer.drawRadialCircle(canvas, 13f, 13f, 11f, intArrayOf(Color.WHITE, accent, Color.TRANSPARENT), floatArrayOf(0f, 0.5f, 1f))
        27 -> {
            canvas.drawRoundRect(RectF(0.5f, 0.5f, 29.5f, 12.5f), 3f, 3f, BadgeDrawer.createPaint(accent, true, 1f))
            BadgeDrawer.drawOutlinedText(canvas, "TEST", 8f, Color.WHITE, 0f, 15f, 6.5f)
        }
        else -> {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.shader = android.graphics.RadialGradient(52f, 52f, 50f, (accent and 0xFFFFFF) or (0x66 shl 24), accent and 0xFFFFFF, android.graphics.Shader.TileMode.CLAMP)
            canvas.drawArc(RectF(2f, 2f, 102f, 102f), -120f, 60f, true, paint)
        }
    }
}

/** The typeface of the badge texts (kind 14: the heavy weight the map's icons use). */
fun TypefaceLoader(@Suppress("UNUSED_PARAMETER") kind: Int): () -> android.graphics.Typeface = { TypefaceCache.typefaceForWeight(800) }
