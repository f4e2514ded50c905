/*
 * Draws a map-marker overlay as a Compose draw lambda. The native canvas is first scaled by
 * density, so every coordinate after that is in dp. It then draws an optional top-left panel with
 * a count/alert row and a percent row, and an optional top-right faction badge. Both parts share
 * the Paint objects held by style and change their colour, shadow, alpha and path effect, but only
 * alpha and path effect are reset at the end. Each part is drawn in three passes: two with a glow
 * shadow layer (the first wider and fainter) and a last one without a shadow. computeTone picks
 * each region's colours and weight, and decides whether a backing tint is drawn.
 */
package app.ui2

import android.graphics.Paint
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb

private class BadgeRenderer(
    val constant: Float,
    val count: Int,
    val alertCount: Int,
    val percent: Double,
    val style: IconPainter,
    val palette: ScaledMatrix,
    val showCounts: Boolean,
    val source: KeyInfo,
    val progress: State<Float>,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val dp = scope.density
        // scale is 1 when constant is 104; constant 52 gives 0.5, which halves insets, gaps and
        // glow radii.
        val scale = constant / 104f
            val contentWidth = scope.size.width / dp
            val contentHeight = scope.size.height / dp
            val canvas = scope.drawContext.canvas.nativeCanvas
            // Paired with the final restore, so the density scale is undone only after both the
            // panel and the badge are drawn.
            canvas.save()
            canvas.scale(dp, dp)
        if (count > 0 || alertCount > 0 || percent > 0.0) {
            val countRow = count > 0 || alertCount > 0
            val percentRow = percent > 0.0
            val rows = (if (countRow) 1 else 0) + if (percentRow) 1 else 0
            val inset = scale * 4f
            // Width of the region probed for the panel tone, capped at 62 scaled units; width 80
            // at scale 1 gives min(54, 62) = 54.
            val panelLeft = (contentWidth - 26f * scale).coerceAtMost(62f * scale)
            val baseTone = computeTone(
                palette,
                contentWidth,
                contentHeight,
                originX = inset,
                originY = inset,
                regionWidth = panelLeft,
                regionHeight = rows * 15f + 2f,
            )
            val pairGap = scale * 5f
            val iconInset = scale * 2f
            val countText = when {
                !showCounts -> ""
                count > 99 -> "99+"
                else -> count.toString()
            }
            val alertText = when {
                // When both counts exceed 99, the alert label is left empty, so only the count
                // shows "99+" and the alert icon draws without text.
                !showCounts || count > 99 && alertCount > 99 -> ""
                alertCount > 99 -> "99+"
                else -> alertCount.toString()
            }
            val percentText = if (showCounts) "${PercentGauge.formatPercent(percent)}%" else ""

            val textPaint = style.textPaint
            // Each icon takes 11 units, plus a 2*scale gap and the text width when a label is
            // shown; count 7 at scale 1 gives 11 + 2 + width of "7".
            val countWidth = if (count <= 0) 0f else 11f + if (countText.isEmpty()) {
                0f
            } else {
                textPaint.measureText(countText) + iconInset
            }
            // This is the width of the whole count row. It is the count part plus, when there are
            // alerts, a 5*scale gap (only if a count icon comes first), the alert icon and its
            // label. With no alerts it equals countWidth.
            val alertWidth = if (alertCount <= 0) countWidth else (if (count > 0) pairGap else 0f) + 11f +
                (if (alertText.isEmpty()) 0f else textPaint.measureText(alertText) + iconInset) +
                countWidth
            val percentWidth = if (!percentRow) 0f else (if (percentText.isEmpty()) {
                0f
            } else {
                textPaint.measureText(percentText) + 3f
            }) + 16f
            val panelWidth = maxOf(if (countRow) alertWidth else 0f, percentWidth)
            // Rows are 11 units tall with a 3-unit gap, so one row gives 11 and two rows give 25.
            val panelHeight = rows * 11f + (rows - 1) * 3f

            val baseX = scale * 4f

            canvas.save()
            // Tilts the panel 4 degrees counter-clockwise around its top-left origin until the
            // restore after the pass loop.
            canvas.rotate(-4f, baseX, baseX)
            val bounds = style.bounds
            if (baseTone.visible) {
                // The backing rectangle reaches 4 units past the content on the left and right,
                // and 2 units above and below.
                bounds.set(baseX - 4f, baseX - 2f, baseX + panelWidth + 4f, baseX + panelHeight + 2f)
                canvas.drawRoundRect(bounds, 2f, 2f, style.tintPaint)
            }
            val colors = baseTone.info
            val textColor = colors.fill.toArgb()
            val glowColor = colors.glow.copy(alpha = baseTone.weight * 0.5f).toArgb()

            // Pass 0 blurs at twice the radius with 0.6 of the tone weight, pass 1 uses the normal
            // radius at full weight, and pass 2 clears the shadow.
            var pass = 0
            while (pass < 3) {
                val strokeWidth = if (pass == 0) 1.2f * scale * 2f else 1.2f * scale
                val alpha = if (pass == 0) baseTone.weight * 0.6f else baseTone.weight
                val text = style.textPaint
                val shape = style.fillPaint
                if (pass < 2) {
                    val glow = colors.glow.copy(alpha = alpha).toArgb()
                    text.setShadowLayer(strokeWidth, 0f, 0f, glow)
                    shape.setShadowLayer(strokeWidth, 0f, 0f, glow)
                    style.strokePaint.setShadowLayer(strokeWidth, 0f, 0f, glow)
                } else {
                    text.clearShadowLayer()
                    shape.clearShadowLayer()
                    style.strokePaint.clearShadowLayer()
                }
                text.color = textColor
                shape.color = textColor
                // True for the two glow passes; it is passed to drawIcon together with glowColor,
                // and it also chooses how the arrow is drawn.
                val layer = pass < 2

                var cursorY = baseX
                if (countRow) {
                    val metrics = text.fontMetrics
                    // Centres the text in the 11-unit row. Ascent is negative, so subtracting the
                    // mean of ascent and descent moves the baseline just below the midpoint at
                    // 5.5.
                    val baseline = cursorY + 5.5f - (metrics.ascent + metrics.descent) / 2f
                    var textX = cursorY
                    if (count > 0) {
                        style.drawIcon(canvas, PathParser.lazyEmptyPath.value, textX, cursorY, shape, layer, glowColor, scale * 2.4f)
                        var nextX = textX + 11f
                        if (countText.isNotEmpty()) {
                            nextX += iconInset
                            canvas.drawText(countText, nextX, baseline, text)
                            nextX += text.measureText(countText)
                        }
                        textX = nextX
                    }
                    if (alertCount > 0) {
                        if (count > 0) {
                            textX += pairGap
                        }
                        style.drawIcon(canvas, PathParser.lazyRoundedPath.value, textX, cursorY, shape, layer, glowColor, scale * 2.4f)
                        textX += 11f
                        if (alertText.isNotEmpty()) {
                            canvas.drawText(alertText, textX + iconInset, baseline, text)
                        }
                    }
                    // The percent row starts 14 units lower: 11 for the row plus the 3-unit gap.
                    cursorY += 14f
                }
                if (percentRow) {
                    val iconSize = 16f
                    val iconSource = PercentGauge.DEFAULT_SIZE
                    // Centres the 16-unit-wide gauge in an 11-unit row, taking its height from the
                    // source aspect ratio; a 2:1 source gives height 8 and an offset of 1.5.
                    val iconY = (11f - iconSource.height * iconSize / iconSource.width) / 2f + cursorY
                    val arrow = PathParser.lazyArrowPath.value
                    if (arrow != null) {
                        val nativePath = arrow.asAndroidPath()
                        canvas.save()
                        canvas.translate(baseX, iconY)
                        canvas.scale(iconSize / iconSource.width, iconSize / iconSource.width)
                        // With strokeJoinFallback, each glow pass draws the arrow as a thick
                        // stroke in glowColor, using a new Paint.
                        if (layer && style.strokeJoinFallback) {
                            val slotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                                style = Paint.Style.STROKE
                                color = glowColor
                                this.strokeWidth = scale * 2.4f * 2f
                            }
                            canvas.drawPath(nativePath, slotPaint)
                        } else {
                            canvas.drawPath(nativePath, shape)
                        }
                        canvas.restore()
                    }
                    // The fill bar is drawn only on the last pass, so it gets no glow.
                    if (!layer) {
                        val unitScale = iconSize / iconSource.width
                        // The fill fraction is clamped to 0.08..1.0: percent 3 gives 0.08, 45
                        // gives 0.45 and 150 gives 1.0.
                        val fill = kotlin.math.max(0.08, kotlin.math.min(1.0, percent / 100.0)).toFloat()
                        val c = PercentGauge.DEFAULT_BOUNDS
                        val previous = shape.color
                        // 60 and above uses ringHigh, 30 up to 60 uses ringMid, and anything lower
                        // uses ringLow; 45 gives ringMid.
                        shape.color = when {
                            percent >= 60.0 -> colors.ringHigh.toArgb()
                            percent >= 30.0 -> colors.ringMid.toArgb()
                            else -> colors.ringLow.toArgb()
                        }
                        bounds.set(
                            baseX + c.left * unitScale,
                            iconY + c.top * unitScale,
                            baseX + (c.left + c.width * fill) * unitScale,
                            iconY + c.bottom * unitScale,
                        )
                        canvas.drawRoundRect(bounds, unitScale, unitScale, shape)
                        // Puts the text colour back on the shared fill paint.
                        shape.color = previous
                    }
                    if (percentText.isNotEmpty()) {
                        val metrics = text.fontMetrics
                        canvas.drawText(
                            percentText,
                            baseX + iconSize + 3f,
                            cursorY + 5.5f - (metrics.ascent + metrics.descent) / 2f,
                            text,
                        )
                    }
                }
                pass++
            }
            canvas.restore()
        }
        // The faction badge appears only while progress is positive, and its value fades the
        // accent, glow and tint alpha.
        if (progress.value > 0f) {
            val fade = progress.value
            val badgeSize = 22f
            val badgeX = contentWidth - 22f - 3f
            val tone = computeTone(
                palette,
                contentWidth,
                contentHeight,
                originX = badgeX,
                originY = 3f,
                regionWidth = 22f,
                regionHeight = 22f,
            )
            // Any faction other than "enl" uses the resistance colour.
            val isEnlightened = source.faction == "enl"
            val colors = tone.info
            val accent = (if (isEnlightened) colors.enlightened else colors.resistance)
                .copy(alpha = fade)
                .toArgb()
            val centerX = badgeX + badgeSize / 2f
            val centerY = 14f
            canvas.save()
            // Tilts the badge 8 degrees clockwise around its centre, which sits 14 units from the
            // top and 14 from the right edge.
            canvas.rotate(8f, centerX, centerY)
            val tintPaint = style.tintPaint
            if (tone.visible) {
                // 178.5 * fade: fade 1 gives 178, and fade 0.5 gives 89.
                tintPaint.alpha = (178.5f * fade).toInt()
                canvas.drawCircle(centerX, centerY, 10f, tintPaint)
            }
            val glowColor = colors.glow.copy(alpha = fade * (0.5f * tone.weight)).toArgb()
            val ring = style.strokePaint
            var pass = 0
            while (pass < 3) {
                val strokeWidth = if (pass == 0) 1.2f * scale * 2f else 1.2f * scale
                val alpha = fade * if (pass == 0) tone.weight * 0.6f else tone.weight
                val text = style.textPaint
                val shape = style.fillPaint
                if (pass < 2) {
                    val glow = colors.glow.copy(alpha = alpha).toArgb()
                    text.setShadowLayer(strokeWidth, 0f, 0f, glow)
                    shape.setShadowLayer(strokeWidth, 0f, 0f, glow)
                    ring.setShadowLayer(strokeWidth, 0f, 0f, glow)
                } else {
                    text.clearShadowLayer()
                    shape.clearShadowLayer()
                    ring.clearShadowLayer()
                }
                text.color = accent
                shape.color = accent
                val layer = pass < 2
                // With strokeJoinFallback, the glow passes widen both rings by 4.8*scale and paint
                // them in glowColor to make the halo.
                val glow = layer && style.strokeJoinFallback
                ring.color = if (glow) glowColor else accent
                ring.pathEffect = null
                ring.strokeWidth = 1.4f + if (glow) scale * 2.4f * 2f else 0f
                // A solid outer ring at radius 10 comes first, then a dashed inner ring at 7.9
                // using style.dashEffect.
                canvas.drawCircle(centerX, centerY, 10f, ring)
                ring.pathEffect = style.dashEffect
                ring.strokeWidth = 0.7f + if (glow) scale * 2.4f * 2f else 0f
                canvas.drawCircle(centerX, centerY, 7.9f, ring)
                style.drawIcon(canvas, PathParser.lazyStarPath.value, centerX - 5.5f, 8.5f, shape, layer, glowColor, scale * 2.4f)
                pass++
            }
            // Resets the shared path effect and tint alpha; the shadow and colour stay as the last
            // pass left them.
            ring.pathEffect = null
            tintPaint.alpha = 178
            canvas.restore()
        }
        canvas.restore()
    }

}
