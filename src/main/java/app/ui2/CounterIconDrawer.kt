/*
 * Paints a counter glyph onto an Android Canvas around the origin, in order: a blurred glow and a
 * thin colored outline of the hexagon, six tinted facets each edged in faint white, a brighter
 * white outline, then the count. Later paths paint over earlier ones, so this order decides what
 * stays visible.
 */
package app.ui2

import android.graphics.Canvas
import android.graphics.Color

// Draws the shaded hexagonal counter face with the count on top of it.
class CounterIconDrawer(
    private val color: Int,
    private val filled: Boolean,
    private val count: Int,
) : (Canvas) -> Unit {
    override fun invoke(native: Canvas) {
        val pitch = 42f
        val height = 43f
        val x = 0f
        val y = 0f
        // Eight points: top, bottom, four side corners, and two inner points built from x + 2.5
        // where the facets meet.
        val face = arrayOf<FloatArray?>(
            BadgeDrawer.offsetPoint(x, y - 16f),
            BadgeDrawer.offsetPoint(x, y + 16f),
            BadgeDrawer.offsetPoint(x - 11f, y - 6f),
            BadgeDrawer.offsetPoint(x + 11f, y - 6f),
            BadgeDrawer.offsetPoint(x - 11f, y + 6f),
            BadgeDrawer.offsetPoint(x + 11f, y + 6f),
            BadgeDrawer.offsetPoint(x + 2.5f, y - 4f),
            BadgeDrawer.offsetPoint(x + 2.5f, y + 4f),
        )
        val T = face[0]!!
        val B = face[1]!!
        val TL = face[2]!!
        val TR = face[3]!!
        val BL = face[4]!!
        val BR = face[5]!!
        val cornerTIN = face[6]!!
        val cornerBIN = face[7]!!
        // The facets of the face, each shaded by its own offset.
        val stripeSections = listOf(
            listOf(T, TL, cornerTIN),
            listOf(T, cornerTIN, TR),
            listOf(TL, BL, cornerBIN, cornerTIN),
            listOf(cornerTIN, cornerBIN, BR, TR),
            listOf(BL, B, cornerBIN),
            listOf(cornerBIN, B, BR),
        )

        val topOfC = arrayOf<FloatArray?>(T, TR, BR, B, BL, TL)
        val counterPath = BadgeDrawer.buildPath(topOfC.filterNotNull())
        // The glow alpha, in the top byte over the color's RGB, is 255 when filled, else (0.85 ×
        // 255 + 0.5) truncated to 217; the blur paint gets 22 when filled, else 12.
        native.drawPath(counterPath, BadgeDrawer.createBlurPaint(if (filled) 22f else 12f, ((if (filled) 1.0 else 0.85).coerceIn(0.0, 1.0) * 255 + 0.5).toInt() shl 24 or (this.color and 0xffffff)))
        native.drawPath(counterPath, BadgeDrawer.createPaint(this.color, antiAlias = true, strokeWidth = 1f))
        // Positive offsets lighten the facet towards white, negative ones darken it.
        for ((i, path) in stripeSections.withIndex()) {
            // stopOffsets is read by facet index, so it needs at least six entries.
            val frac = BadgeDrawer.stopOffsets[i]
            val sectionPath = BadgeDrawer.buildPath(path)
            // Lightening moves each channel toward 1 by frac: red 0.4 with frac 0.5 becomes 0.4 +
            // 0.6 × 0.5 = 0.7.
            val fill = if (frac >= 0.0) {
                val red = Color.red(this.color) / 255.0
                val green = Color.green(this.color) / 255.0
                val blue = Color.blue(this.color) / 255.0
                ColorMath.argb((1.0 - red) * frac + red, (1.0 - green) * frac + green, (1.0 - blue) * frac + blue, 1.0)
            } else {
                val red = Color.red(this.color) / 255.0
                val green = Color.green(this.color) / 255.0
                val blue = Color.blue(this.color)
                // This equals 1 + frac, so frac −0.25 keeps 75% of each channel.
                val scale = 1 - -frac
                ColorMath.argb(red * scale, green * scale, blue / 255.0 * scale, 1.0)
            }
            native.drawPath(sectionPath, BadgeDrawer.createPaint(fill, antiAlias = true, strokeWidth = 1f))
            // Each facet gets a non-antialiased white edge with alpha 0.25 × 255 + 0.5, truncated
            // to 64, drawn after its fill.
            native.drawPath(BadgeDrawer.buildPath(path), BadgeDrawer.createPaint(0xffffff or ((0.25.coerceIn(0.0, 1.0) * 255 + 0.5).toInt() shl 24), antiAlias = false, strokeWidth = 0.5f))
        }
        // The final outline uses alpha 0.9 × 255 + 0.5, truncated to 230, and sits over all
        // facets.
        native.drawPath(counterPath, BadgeDrawer.createPaint(0xffffff or ((0.9.coerceIn(0.0, 1.0) * 255 + 0.5).toInt() shl 24), antiAlias = false, strokeWidth = 1.5f))

        // A count of zero or below shows a middle dot instead of a number.
        val digit = if (count > 0) "$count" else "·"
        BadgeDrawer.drawOutlinedText(native, digit, 14f, -1, 2.4f, pitch, height)
    }
}
