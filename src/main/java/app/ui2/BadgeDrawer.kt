/*
 * Turns a dash-separated badge name into a small bitmap: bitmapFor reads the first token to pick a
 * size and painter, parses the numbers that follow, and passes both to render, which creates a
 * density-scaled ARGB bitmap and lets the painter draw in dp units. levelBitmap and flowBitmap are
 * built here directly, one by interpolating a fill color from a level, the other by drawing a
 * repeating strip of bars shifted by a phase. The remaining members build paints, paths, gradient
 * shapes and outlined text on a canvas they are given. Colors come from the current theme at each
 * call, and any parse or drawing failure inside bitmapFor yields null.
 */
package app.ui2

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import androidx.compose.ui.graphics.toArgb
import kotlin.math.max
import kotlin.math.roundToInt

object BadgeDrawer {
    /** The object under the name Java callers use (Backdrop). */
    @JvmField
    val instance: BadgeDrawer = this

    /** [bitmapFor] under the name Java callers use. */
    fun createBadge(name: String): Bitmap? = bitmapFor(name)

    /**
     * Loaded on first use, which is the first drawOutlinedText call, then shared by every later
     * call.
     */
    val typeface: Lazy<Typeface> = lazy(TypefaceLoader(14))
    /**
     * Fixed mid-gray that the "pchevg" and "pdotg" badges use in place of the theme accent.
     */
    val gray: Int = Color.rgb(158, 158, 158)
    val weights: DoubleArray = doubleArrayOf(0.45, 0.7, 0.05, -0.3, -0.45, -0.62)

    /**
     * Square bounds of a circle; center (10, 10) with radius 4 gives left and top 6, right and
     * bottom 14.
     */
    fun circleRect(cx: Float, cy: Float, radius: Float): RectF =
        RectF(cx - radius, cy - radius, cx + radius, cy + radius)

    /** ARGB color for a color name; "neu" selects the theme's default. */
    fun colorFor(name: String): Int = Theme.accentColor(if (name == "neu") null else name).toArgb()

    /**
     * Expects at least one point, each as [x, y]; an empty list throws on points[0], and close
     * joins the last point back to the first.
     */
    fun polygonPath(points: List<FloatArray>): Path {
        val path = Path()
        path.moveTo(points[0][0], points[0][1])
        for (point in points.drop(1)) {
            path.lineTo(point[0], point[1])
        }
        path.close()
        return path
    }

    /**
     * Shifts both coordinates by 42, so (-10, 5) becomes (32, 47).
     */
    fun offsetPoint(x: Float, y: Float): FloatArray = floatArrayOf(x + 42.0f, 42.0f + y)

    /**
     * Read on every call, so a theme change shows in the next badge built.
     */
    fun accentColor(): Int = ThemeColors.currentTheme().accent.toArgb()

    /**
     * Null when the token is missing or not an integer: for ["ld", "x", "7"], index 2 gives 7,
     * while a token "7a" or index 3 gives null.
     */
    fun intAt(parts: List<String>, index: Int): Int? = parts.getOrNull(index)?.toIntOrNull()

    /**
     * Expects a level from 0 to 10 (bitmapFor clamps it); the level picks a fill color along the
     * stop list of the current light or dark theme.
     */
    fun levelBitmap(color: Int, level: Int): Bitmap {
        val fraction = level / 10.0
        // Gradient stops: position in 0..1 to RGB color.
        val stops = if (ThemeState.isDarkTheme()) {
            listOf(0.0 to 10130572, 0.1 to 11812908, 1.0 to 13658624)
        } else {
            listOf(0.0 to 3814704, 0.1 to 11812908, 1.0 to 16774096)
        }
        // Upper is the first stop at or past the fraction: level 5 gives 0.5, upper is the stop at
        // 1.0 and lower the one at 0.1, so t = (0.5 - 0.1) / 0.9 ≈ 0.44.
        var upperIndex = stops.indexOfFirst { it.first >= fraction }
        if (upperIndex < 0) {
            upperIndex = stops.size - 1
        }
        val lower = stops[max(0, upperIndex - 1)]
        val upper = stops[upperIndex]
        // Level 0 makes upper the first stop and lower that same stop, so the guard skips a
        // division by zero and t stays 1.0, giving exactly that stop's color.
        var t = 1.0
        if (upper.first > lower.first) {
            t = (fraction - lower.first) / (upper.first - lower.first)
        }
        // Red and green are shifted into place with alpha forced to 0xFF, so the fill is always
        // opaque.
        val rgb = (channel(lower, upper, t, 16) shl 16) or 0xFF000000.toInt() or (channel(lower, upper, t, 8) shl 8)
        val fill = channel(lower, upper, t, 0) or rgb
        // The dot's second color keeps the given color's RGB but sets alpha to 0xE5 (229 of 255).
        return render(12.0f, 12.0f, LevelDotPainter(fill, (color and 0xFFFFFF) or 0xE5000000.toInt()))
    }

    /** Interpolates one 8-bit color channel between two stops. */
    fun channel(lower: Pair<Double, Int>, upper: Pair<Double, Int>, t: Double, shift: Int): Int {
        // Shifting then masking extracts one channel; the value is linearly interpolated,
        // truncated and clamped to 0..255, so 16 to 48 at t = 0.5 gives 32.
        val from = lower.second shr shift and 0xFF
        return (((upper.second shr shift and 0xFF) - from) * t + from).toInt().coerceIn(0, 255)
    }

    fun createPaint(color: Int, fill: Boolean, strokeWidth: Float): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = color
        paint.style = if (fill) Paint.Style.FILL else Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.strokeJoin = Paint.Join.ROUND
        return paint
    }

    /**
     * colors and stops must have the same length for RadialGradient; since the gradient radius
     * equals the circle's, the last color reaches the rim.
     */
    fun drawRadialCircle(canvas: Canvas, cx: Float, cy: Float, radius: Float, colors: IntArray, stops: FloatArray) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = RadialGradient(cx, cy, radius, colors, stops, Shader.TileMode.CLAMP)
        canvas.drawCircle(cx, cy, radius, paint)
    }

    /** Draws into a bitmap of the given size in dp, scaled to the display density. */
    fun render(width: Float, height: Float, draw: (Canvas) -> Unit): Bitmap {
        val density = AppContext.get().resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel and max(1, …) keeps sizes positive, as
        // createBitmap rejects 0; 12 dp at density 2.75 gives 33 px.
        val bitmap = Bitmap.createBitmap(
            max(1, (width * density + 0.5f).toInt()),
            max(1, (height * density + 0.5f).toInt()),
            Bitmap.Config.ARGB_8888,
        )
        // Marks the bitmap as made for the screen density so it is shown at its pixel size rather
        // than rescaled.
        bitmap.density = AppContext.get().resources.displayMetrics.densityDpi
        val canvas = Canvas(bitmap)
        canvas.scale(density, density)
        // Drawing runs synchronously, and any exception from the painter reaches the caller.
        draw(canvas)
        return bitmap
    }

    fun drawOutlinedText(
        canvas: Canvas,
        text: String,
        textSize: Float,
        color: Int,
        strokeWidth: Float,
        x: Float,
        centerY: Float,
    ) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.typeface = typeface.value
        paint.textSize = textSize
        paint.textAlign = Paint.Align.CENTER
        val fontMetrics = paint.fontMetrics
        // Baseline that centers the glyphs vertically on centerY.
        val baseline = centerY - (fontMetrics.ascent + fontMetrics.descent) / 2
        // The black outline is drawn first so the fill drawn next covers its inner half; a width
        // of 0 or less skips it.
        if (strokeWidth > 0.0f) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            paint.strokeJoin = Paint.Join.ROUND
            paint.color = Color.BLACK
            canvas.drawText(text, x, baseline, paint)
        }
        paint.style = Paint.Style.FILL
        paint.color = color
        canvas.drawText(text, x, baseline, paint)
    }

    fun drawGradientRoundRect(canvas: Canvas, rect: RectF, radius: Float, topColor: Int, bottomColor: Int) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = LinearGradient(rect.centerX(), rect.top, rect.centerX(), rect.bottom, topColor, bottomColor, Shader.TileMode.CLAMP)
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    fun createBlurPaint(blur: Float, color: Int): Paint {
        val paint = createPaint(color, true, 1.0f)
        // The blur radius is half the requested blur but at least 0.5, because BlurMaskFilter
        // needs a positive radius: 6 gives 3, 0 gives 0.5.
        paint.maskFilter = BlurMaskFilter(max(0.5f, blur / 2), BlurMaskFilter.Blur.NORMAL)
        return paint
    }

    /** Builds the badge described by a "-"-separated name; null if unknown, incomplete or failing. */
    fun bitmapFor(name: String): Bitmap? {
        // "pile-3-a-b" splits into ["pile", "3", "a", "b"]; an empty name gives [""], which no
        // branch matches, so the result is null.
        val parts = name.split("-")
        val kind = parts.firstOrNull() ?: return null
        // runCatching is inline, so each return null below leaves bitmapFor at once; any exception
        // while parsing or drawing becomes null via getOrNull.
        return runCatching {
            when (kind) {
                "testbadge" -> render(30.0f, 13.0f, IconPainter(27))
                "pchevg" -> render(44.0f, 44.0f, MarkerPainter(gray, 6))
                "fs" -> {
                    val colorName = parts.getOrNull(1) ?: return null
                    val speed = intAt(parts, 2) ?: return null
                    val phase = intAt(parts, 3) ?: return null
                    // Speed is clamped to a barCounts index from 0 to 3, and the phase wraps into
                    // 0..7 even when negative: -3 becomes 5.
                    flowBitmap(speed.coerceIn(0, 3), (phase % 8 + 8) % 8, colorName)
                }
                "ld" -> {
                    val colorName = parts.getOrNull(1) ?: return null
                    val level = intAt(parts, 2) ?: return null
                    levelBitmap(colorFor(colorName), level.coerceIn(0, 10))
                }
                "lf" -> {
                    val colorName = parts.getOrNull(1) ?: return null
                    val value = intAt(parts, 2) ?: return null
                    val level = intAt(parts, 3) ?: return null
                    val color = colorFor(colorName)
                    val fraction = level.coerceIn(0, 10) / 10.0
                    render(30.0f, 50.0f, FillLevelPainter(fraction, value, color))
                }
                "pb" -> {
                    val colorName = parts.getOrNull(1) ?: return null
                    val flag = intAt(parts, 2) ?: return null
                    val color = colorFor(colorName)
                    // Only a flag of exactly 1 counts as true; any other integer is false.
                    render(20.0f, 54.0f, PbBadgePainter(color, flag == 1))
                }
                "pc" -> {
                    val colorName = parts.getOrNull(1) ?: return null
                    val value = intAt(parts, 2) ?: return null
                    val flag = intAt(parts, 3) ?: return null
                    val color = colorFor(colorName)
                    render(84.0f, 84.0f, PcBadgePainter(color, flag == 1, value))
                }
                "pg", "pg3" -> {
                    val colorName = parts.getOrNull(1) ?: return null
                    // The flag is part 3 in both forms and is read before the form is chosen, so a
                    // name without it gives null.
                    val flag = intAt(parts, 3) ?: return null
                    val segments = parts.getOrNull(2)
                    // The segment form is "s" plus eight characters, as in "pg-red-s12345678-1";
                    // anything else in part 2 must be an integer.
                    if (segments != null && segments.startsWith("s") && segments.length == 9) {
                        val color = colorFor(colorName)
                        // One digit per segment after the "s"; non-digits count as 0.
                        val digits = segments.drop(1).map { ch -> Character.digit(ch.code, 10).takeIf { it >= 0 } ?: 0 }
                        render(64.0f, 64.0f, SegmentedPgPainter(kind == "pg3", color, flag == 1, digits))
                    } else {
                        val value = intAt(parts, 2) ?: return null
                        val color = colorFor(colorName)
                        render(64.0f, 64.0f, PgBadgePainter(color, value, kind == "pg3", flag == 1))
                    }
                }
                "glob" -> render(26.0f, 26.0f, IconPainter(26))
                "pdot" -> render(40.0f, 40.0f, MarkerPainter(accentColor(), 5))
                "pile" -> {
                    val count = intAt(parts, 1) ?: return null
                    // Remaining parts are rejoined with "-", so labels may contain dashes:
                    // "pile-1-a-b" gives count 1 and label "a-b".
                    val label = parts.drop(2).joinToString("-")
                    if (label.isEmpty()) {
                        return null
                    }
                    val size = 2 * 4.0f + 40.0f
                    render(size, size, PilePainter(count == 1, label))
                }
                "pchev" -> render(44.0f, 44.0f, MarkerPainter(accentColor(), 6))
                "pcone" -> render(104.0f, 104.0f, IconPainter(28))
                "pdotg" -> render(40.0f, 40.0f, MarkerPainter(gray, 5))
                "keybadge" -> render(16.0f, 16.0f, IconPainter(25))
                else -> null
            }
        }.getOrNull()
    }

    /** A strip of thin bars, repeating every 64 units and shifted by the animation phase. */
    fun flowBitmap(speedIndex: Int, phase: Int, colorName: String): Bitmap {
        val count = Numbers.barCounts[speedIndex]
        val spacing = 64.0f / count
        // Width is density times 8, rounded, times 8, so a multiple of 8 and at least 8 px;
        // density 2.75 gives 176 px wide and 22 px high.
        val size = max(8, (AppContext.get().resources.displayMetrics.density * 8.0f).roundToInt() * 8)
        val bitmap = Bitmap.createBitmap(size, size / 8, Bitmap.Config.ARGB_8888)
        // With this density the width displays as 64 dp: 176 px at 440 dpi is 64 dp wide and 8 dp
        // high.
        bitmap.density = size * 160 / 64
        val canvas = Canvas(bitmap)
        val scale = size / 64.0f
        canvas.scale(scale, scale)
        // The name "res" reverses the bars' direction and still supplies the color through
        // colorFor.
        val reversed = colorName == "res"
        val progress = phase / 8.0f
        val offset = (if (reversed) 1.0f - progress else progress) * spacing
        // Alpha 76.5 rounds to 77, about 30% opacity, over the color's RGB.
        val paint = createPaint((colorFor(colorName) and 0xFFFFFF) or (76.5f.roundToInt() shl 24), true, 1.0f)
        // Starting at -1 and ending at count draws two extra bars so the strip stays covered at
        // any offset.
        for (i in -1..count) {
            // The double modulo keeps negative positions in range: i = -1, spacing 16, offset 4
            // gives -12 and then 52.
            val left = ((i * spacing + offset) % 64.0f + 64.0f) % 64.0f
            val right = left + 1.0f
            canvas.drawRect(left, 0.0f, right, 8.0f, paint)
            // A bar crossing x = 64 is drawn again shifted left by 64, so 63.5..64.5 adds
            // -0.5..0.5 and the strip tiles without a gap.
            if (right > 64.0f) {
                canvas.drawRect(left - 64.0f, 0.0f, right - 64.0f, 8.0f, paint)
            }
        }
        return bitmap
    }
}
