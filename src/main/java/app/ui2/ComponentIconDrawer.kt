package app.ui2

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import kotlin.math.max
import kotlin.math.min

/**
 * Draws a level-coded electronic component icon: a rounded case with internal plating, optional LED,
 * notch and pins or pad, and a nameplate carrying the level digit.
 */
object ComponentIconDrawer {

    /** Typeface for the level digit, created on first use. */
    val typeface: Lazy<Typeface> = lazy { Typeface.create(Typeface.DEFAULT, Typeface.BOLD) }

    /**
     * Renders the component for [level] into [bounds].
     *
     * @param canvas target canvas.
     * @param bounds destination rectangle.
     * @param level item level, clamped to 1..8.
     * @param fill 0..1 fill ratio; above 0 the part is drawn as powered.
     * @param base the component's colour, used for the glow, the outline, the LED and the nameplate.
     * @param style [IconStyle.ICON] draws a larger part without its internal plating detail.
     * @param activity 0..1; fades the fill colour and the LED as it rises.
     */
    fun drawComponent(
        canvas: Canvas,
        bounds: RectF,
        level: Int,
        fill: Double,
        base: Int,
        style: IconStyle,
        activity: Double,
    ) {
        // Scales the 60 x 110 design box to fit bounds with its aspect ratio kept; bounds of 120 x
        // 110 give min(2, 1) = 1.
        val s = min(bounds.width() / PART_W, bounds.height() / PART_H)
        // Empty, negative or NaN bounds return here, before save(), so no restore is left
        // unbalanced.
        if (s <= 0f || !s.isFinite()) return
        canvas.save()
        // Centres the part horizontally and sits it on the bottom edge of bounds.
        canvas.translate(bounds.centerX() - PART_W * s / 2f, bounds.bottom - PART_H * s)
        canvas.scale(s, s)

        val lv = min(8, max(1, level))
        val f = max(0.0, min(1.0, fill))
        val act = max(0.0, min(1.0, activity))
        val sp = shape(lv)
        val icon = style == IconStyle.ICON

        val hasOn = f > 0.0
        val h = if (icon) 92f else 100f
        val pl = if (icon) 16f else 8f
        // Icon cases are capped at 44 wide; level 8 (width 38) gives 38 * 0.6 + 20 = 42.8.
        val wCase = if (icon) min(44f, sp.width * 0.6f + 20f) else sp.width
        val hCase = if (icon) sp.height * 0.5f + 34f else sp.height
        // pD is the depth below the case kept for legs or a pad; icon pin parts draw no legs, so
        // they keep none.
        val pD = when {
            sp.material == MaterialKind.PINS -> if (icon) 0f else 6f
            !icon -> 10f
            else -> 6f
        }
        // d is the bottom of the case and bY its top; the region from d down to h holds the legs
        // or pad.
        val d = h - pD
        val bY = d - hCase
        val bX = 30f - wCase / 2f
        val bR2 = 30f + wCase / 2f
        // Ceramic gets corners of at most 6; other materials use half the width, giving a
        // semicircular top.
        val cap = if (sp.material == MaterialKind.CERAMIC) min(6f, wCase / 2f) else wCase / 2f

        val body = Path().apply {
            moveTo(bX, d)
            lineTo(bX, bY + cap)
            // A cap equal to half the width means a semicircle, drawn as an arc across a square of
            // side wCase; the 0.01 absorbs float error.
            if (cap >= wCase / 2f - 0.01f) {
                arcTo(RectF(bX, bY, bR2, bY + wCase), 180f, 180f, false)
            } else {
                quadTo(bX, bY, 30f, bY)
                quadTo(bR2, bY, bR2, bY + cap)
            }
            lineTo(bR2, d)
            close()
        }

        // Fill tone: dark when empty, otherwise brightening with the fill ratio.
        var rM: Int = if (f <= 0.0) {
            toArgb(0.227, 0.208, 0.188, 1.0)
        } else {
            // Maps fill 0.1..1 onto 0..1, so any fill up to 0.1 gives the starting tone; fill 0.55
            // gives mT = 0.5.
            val mT = max(0.0, min(1.0, (f - 0.1) / 0.9))
            // Red runs 0.706 to 1.0, green 0.251 to 0.953, blue 0.173 to 0.816 as mT goes 0 to 1.
            toArgb((1.0 - 0.706) * mT + 0.706, 0.702 * mT + 0.251, mT * 0.643 + 0.173, 1.0)
        }
        // Activity 1 leaves the fill colour at alpha 0.25.
        val fillColor = rM.withAlphaValue(1.0 - act * 0.75)
        val rBase: Int = toArgb(0.54, 0.57, 0.62, 1.0)

        val p = Paint(Paint.ANTI_ALIAS_FLAG)

        // Glow around the housing, then the dark shell.
        setStroke(p, base.withAlphaValue(if (hasOn) (if (icon) 0.2 else 0.3) else 0.12), if (icon) 6.0f else 4.5f)
        // The fill drawn next covers the inner half of this stroke, leaving only the outer half as
        // a halo.
        canvas.drawPath(body, p)
        setFill(p, toArgb(0.04, 0.06, 0.09, 1.0))
        canvas.drawPath(body, p)

        canvas.save()
        // Plating, LED and inner legs are clipped to the housing; the restore below drops the clip
        // before the outline.
        canvas.clipPath(body)

        val py = bY + hCase * (if (sp.hasLed) 0.42f else 0.30f)
        val wy = d - hCase * 0.14f
        val flR = wCase * (if (icon) 0.5f else 0.62f)
        if (icon) {
            if (hasOn) { // fill rising from the bottom of the case
                setFill(p, fillColor.withAlphaValue(0.72))
                val left = bX - 1
                // Rises (hCase + 2) * f above d and overhangs both sides by 1, so a full fill
                // covers the case and the clip trims the rest.
                canvas.drawRect(left, d - (hCase + 2f) * f.toFloat(), left + wCase + 2f, d, p)
            }
        } else {
            // Metal plate across the top of the case.
            setFill(p, toArgb(0.79, 0.82, 0.85, if (hasOn) 0.75 else 0.45))
            // The plate is at least 2 tall on short cases.
            canvas.drawRect(bX, bY, bX + wCase, bY + max(2f, hCase * 0.07f), p)
            if (hasOn) {
                setFill(p, fillColor.withAlphaValue(0.18 + f * 0.4))
                canvas.drawRect(30f - flR * 0.22f, py - 2f, 30f + flR * 0.22f, wy + 2f, p)
            }
            // Column outlines: one or two (left, width) groups, each drawn as a left and a right column.
            setStroke(p, rBase, 0.9f)
            val columns = if (sp.columns == 2) {
                // Two groups of 0.44 * flR each leave a centred gap of 0.12 * flR between them.
                listOf(30f - flR / 2f to flR * 0.44f, flR * 0.06f + 30f to flR * 0.44f)
            } else {
                listOf(30f - flR / 2f to flR)
            }
            for ((x, w) in columns) {
                canvas.drawRect(x, py, x + w * 0.36f, wy, p)
                canvas.drawRect(x + w * 0.64f, py, x + w, wy, p)
            }
            // Base grey at alpha 0.6.
            setStroke(p, (rBase and 0xffffff) or (((max(0.0, min(1.0, 0.6)) * 255 + 0.5).toInt()) shl 24), 0.5f)
            // Hatch lines every 3.2 from py + 3; none are drawn when the span is shorter.
            var ly = py + 3
            while (ly < wy - 1) {
                canvas.drawLine(30f - flR * 0.3f, ly, 30f + flR * 0.3f, ly, p)
                ly += 3.2f
            }
            setStroke(p, toArgb(0.85, 0.82, 0.74, 0.7), 1f)
            for (ry in arrayOf(py - 1.5f, wy + 1.5f)) {
                canvas.drawLine(30f - flR / 2f - 2f, ry, 30f + flR / 2f + 2f, ry, p)
            }
        }

        // LED: a dark socket and, when powered, a ring whose gap narrows as the fill rises.
        if (sp.hasLed) {
            val yy = bY + wCase / 2f + if (icon) 1f else 3f
            setFill(p, toArgb(0.03, 0.07, 0.05, 1.0))
            canvas.drawOval(RectF(30f - wCase * 0.4f, yy - wCase * 0.28f, 30f + wCase * 0.4f, yy + wCase * 0.28f), p)
            if (hasOn) {
                // Gap in degrees, centred on the top: fill 1 gives 12, fill 0.5 gives 87.
                val gap = ((1.0 - f) * 150 + 12).toFloat()
                val arc = Path().apply {
                    // Starting at the centre and closing makes the arc a filled wedge rather than
                    // a thin ring.
                    moveTo(30f, yy)
                    arcTo(RectF(30f - wCase * 0.4f, yy - wCase * 0.28f, 30f + wCase * 0.4f, yy + wCase * 0.28f),
                        -90f + gap / 2f, 360f - gap, false)
                    close()
                }
                setFill(p, base.withAlphaValue((1.0 - act * 0.5) * (f * 0.55 + 0.45)))
                canvas.drawPath(arc, p)
            }
        }

        // Inner legs; when powered they take the fill colour lightened toward white.
        val pinY = d - (if (sp.hasLed) 0.5f else 0.62f) * hCase
        val pinW = if (icon) 3f else 1.2f
        if (hasOn) {
            val mix = if (icon) 0.25 else 0.4
            val r = Color.red(fillColor) / 255.0
            val g = Color.green(fillColor) / 255.0
            val b = Color.blue(fillColor) / 255.0
            // When unpowered, rM keeps the dark empty tone; otherwise it is lightened toward
            // white, with fillColor's alpha kept so the activity fade still applies.
            rM = toArgb((1.0 - r) * mix + r, (1.0 - g) * mix + g, (1.0 - b) * mix + b, 1.0)
                .withAlphaValue(Color.alpha(fillColor) / 255.0)
        }
        setStroke(p, rM, if (icon) 2.6f else 1f)
        val pinPath = Path().apply {
            // A U shape rising from 2 above the case bottom to pinY.
            moveTo(30f - pinW, d - 2f); lineTo(30f - pinW, pinY); lineTo(30f + pinW, pinY); lineTo(30f + pinW, d - 2f)
        }
        canvas.drawPath(pinPath, p)
        canvas.restore()

        // Housing outline: the base colour lightened when powered, otherwise at alpha 0.55.
        val outline = if (hasOn) {
            val r = Color.red(base) / 255.0
            val g = Color.green(base) / 255.0
            val b = Color.blue(base) / 255.0
            toArgb((1.0 - r) * 0.35 + r, (1.0 - g) * 0.35 + g, (1.0 - b) * 0.35 + b, 1.0)
                .withAlphaValue(Color.alpha(base) / 255.0)
        } else {
            (base and 0xffffff) or (((max(0.0, min(1.0, 0.55)) * 255 + 0.5).toInt()) shl 24)
        }
        setStroke(p, outline, if (!icon) 1.3f else 2.6f)
        canvas.drawPath(body, p)

        // Notch on top of the case.
        if (sp.hasNotch) {
            setFill(p, toArgb(0.68, 0.71, 0.75, 1.0))
            val nw = (if (icon) 12f else 10f) / 2f
            // The notch sits above bY, outside the case, which is why it is drawn after the clip
            // is dropped.
            canvas.drawRect(30f - nw, bY - (if (icon) 7f else 6f), 30f + nw, bY, p)
        }

        // Below the case: pin legs, or a pad for bakelite and ceramic parts.
        when (sp.material) {
            // Icon pin parts draw nothing here, matching their zero pD.
            MaterialKind.PINS -> if (!icon) {
                setStroke(p, toArgb(0.66, 0.69, 0.72, 1.0), 0.9f)
                for (i in 0 until 5) {
                    // Five legs spaced evenly across 0.7 * wCase around the centre; the step is
                    // 0.175 * wCase.
                    val x = i * wCase * 0.7f / 4 + (30f - 0.35f * wCase)
                    canvas.drawLine(x, d, x, h, p)
                }
            }
            MaterialKind.BAKELITE, MaterialKind.CERAMIC -> {
                val pad = if (sp.material == MaterialKind.BAKELITE) {
                    toArgb(0.29, 0.18, 0.11, 1.0)
                } else {
                    toArgb(0.81, 0.78, 0.71, 1.0)
                }
                setFill(p, pad)
                canvas.drawRect(30f - wCase * 0.36f, d, 30f + wCase * 0.36f, d + pD, p)
            }
        }

        // Nameplate with the level digit.
        val pw = max(if (icon) 30f else 18f, wCase * (if (icon) 0.95f else 0.9f))
        val plateRect = RectF(30f - pw / 2f, h, 30f + pw / 2f, h + pl)
        val plateFill = if (hasOn) base
        else (base and 0xffffff) or (((max(0.0, min(1.0, 0.6)) * 255 + 0.5).toInt()) shl 24)
        setFill(p, plateFill)
        canvas.drawRoundRect(plateRect, 1.5f, 1.5f, p)
        setFill(p, toArgb(0.0, 0.0, 0.0, 0.82))
        p.typeface = typeface.value
        p.textSize = if (icon) 13f else 7f
        p.textAlign = Paint.Align.CENTER
        val fm = p.fontMetrics
        // Offsets the baseline by half of ascent plus descent so the digit is vertically centred
        // on the plate.
        canvas.drawText("$lv", 30f, plateRect.centerY() - (fm.ascent + fm.descent) / 2f, p)

        // Matches the save() at the start and undoes the translate and scale.
        canvas.restore()
    }

    /** Geometry per level. */
    private fun shape(lv: Int): Shape = when (lv.coerceIn(1, 8)) {
        1 -> Shape(15f, 44f, 1, MaterialKind.PINS, false, false)
        2 -> Shape(17f, 50f, 1, MaterialKind.PINS, false, false)
        3 -> Shape(20f, 54f, 2, MaterialKind.PINS, false, false)
        4 -> Shape(24f, 50f, 2, MaterialKind.BAKELITE, false, false)
        5 -> Shape(21f, 56f, 1, MaterialKind.PINS, false, true)
        6 -> Shape(28f, 58f, 2, MaterialKind.BAKELITE, false, false)
        7 -> Shape(32f, 62f, 1, MaterialKind.CERAMIC, false, false)
        else -> Shape(38f, 66f, 1, MaterialKind.CERAMIC, true, false)
    }

    fun setFill(p: Paint, color: Int) {
        // reset() clears the typeface, text size, alignment and anti-aliasing from earlier steps,
        // so anti-aliasing is set again.
        p.reset()
        p.isAntiAlias = true
        p.style = Paint.Style.FILL
        p.color = color
    }

    fun setStroke(p: Paint, color: Int, width: Float) {
        p.reset()
        p.isAntiAlias = true
        p.style = Paint.Style.STROKE
        p.color = color
        p.strokeWidth = width
        p.strokeJoin = Paint.Join.ROUND
    }

    private const val PART_W = 60f
    private const val PART_H = 110f
}
