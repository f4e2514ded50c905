/*
 * Draws an icon into a DrawScope based on the variant. Variants 0 and 1 draw a cached shape
 * through RgbF.renderCached, with an optional progress pulse on top. Variant 2 builds its shape
 * from fractions of a centred square. Variant 3 draws a level fill behind a cached battery shape.
 * Only the dashed-border branch reads progress without a null check, so it needs a non-null
 * progress.
 */
package app.ui2

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import util.LevelMath

// Draws one of several icons, chosen by [variant]; the last variant draws a dashed border over existing content.
class IconDrawAction(
    private val color: Color,
    private val progress: State<Float>?,
    private val variant: Int,
    ) : (DrawScope) -> Unit {

        /**
         * The arguments come in the opposite order to the primary constructor, and the variant is
         * fixed to 3, so this form always draws the battery.
         */
        constructor(progress: State<Float>?, color: Color) : this(color, progress, 3)

        override fun invoke(drawScope: DrawScope) {
            when (variant) {
                0 -> {
                    RgbF.renderCached(drawScope, "burst", color, DrawDispatch(color, 5))
                    if (progress != null) {
                        // A pulse is drawn only when a progress state was supplied; otherwise the
                        // icon stays static.
                        IconShapes.drawProgressPulse(drawScope, color, progress.value, 0.08f, 0.3f, 1.6f)
                    }
                }
                1 -> {
                    RgbF.renderCached(drawScope, "precise", color, DrawDispatch(color, 9))
                    if (progress != null) {
                        IconShapes.drawProgressPulse(drawScope, color, progress.value, 0.18f, 0.55f, 1.2f)
                    }
                }
                2 -> drawScope.drawSculptedDefence()
                3 -> drawScope.drawBattery()
                else -> (drawScope as ContentDrawScope).drawDashedBorder()
            }
        }

        /**
         * The fill is drawn before the cached battery shape, so the shape's strokes sit on top of
         * it.
         */
        private fun DrawScope.drawBattery() {
            if (progress != null) {
                val level = progress.value
                // The fill box spans 30%–70% of the width and 20%–90% of the height, inset 3dp on
                // each side.
                val left = size.width * 0.3f
                val top = size.height * 0.2f
                val right = size.width * 0.7f
                val bottom = size.height * 0.9f
                val inset = 3.dp.toPx()
                val binsets = left + inset
                val binHeight = bottom - inset
                // The fill grows upward from the inset bottom edge, because its top is computed as
                // binHeight minus fillHeight.
                val fillHeight = LevelMath.scaledHeight(level, 0.92f, 0.08f, binHeight - (top + inset))
                val radius = 2.dp.toPx()
                drawRoundRect(color.copy(alpha = 0.35f), Offset(binsets, binHeight - fillHeight), Size(right - inset - binsets, fillHeight), CornerRadius(radius, radius))
            }
            RgbF.renderCached(this, "battery", color, DrawDispatch(color, 4))
        }

        private fun DrawScope.drawSculptedDefence() {
            // Icons with a minimum dimension of at least 30dp get a thicker 2dp outline and an
            // extra divider line.
            val isTextAware = size.minDimension >= 30.dp.toPx()
            val value = progress?.value
            val s = size.minDimension
            val left = (size.width - s) / 2f
            val top = (size.height - s) / 2f
            val outlineWidth = (if (isTextAware) 2f else 1.5f).dp.toPx()

            // Maps fractional coordinates into the centred s-by-s square, so the drawing keeps its
            // proportions in a non-square scope.
            fun at(fx: Float, fy: Float): Offset = IconShapes.iconPoint(left, s, top, fx, fy)

            val body = Rect(at(0.25f, 0.3f), Size(s * 0.5f, s * 0.62f))
            val cornerPx = 3.dp.toPx()
            val corner = CornerRadius(cornerPx, cornerPx)

            val inset = 3.dp.toPx()
            val screenLeft = body.left + inset
            val screenTop = body.top + inset
            val screenRight = body.right - inset
            val screenBottom = body.bottom - inset
            val screenWidth = screenRight - screenLeft
            val screenHeight = screenBottom - screenTop
            val screenRadius = 2.dp.toPx()

            // The screen tint is drawn before the body outline, so the stroke covers its edges.
            drawRoundRect(color.copy(alpha = 0.35f), Offset(screenLeft, screenTop), Size(screenWidth, screenHeight), CornerRadius(screenRadius, screenRadius))

            if (value != null) {
                val barHeight = 0.15f * screenHeight
                // The bar moves from just below the screen (value 0) to just above it (value 1),
                // so it is fully clipped away at both ends. For example, with screenHeight 100 and
                // value 0.5, barTop is screenBottom−57.5 and the bar spans 15px.
                val barTop = screenBottom - value * (screenHeight + barHeight)
                val clippedTop = max(screenTop, barTop)
                val clippedBottom = min(screenBottom, barTop + barHeight)

                // Drawing is skipped when clipping leaves no height, which happens near value 0
                // and value 1.
                if (clippedBottom > clippedTop) {
                    drawRect(Color.Black.copy(alpha = (1 - value) * 0.35f), Offset(screenLeft, clippedTop), Size(screenWidth, clippedBottom - clippedTop))
                }
            }

            drawRoundRect(color, body.topLeft, body.size, corner, style = Stroke(outlineWidth))

            if (isTextAware) {
                drawLine(color, at(0.25f, 0.46f), at(0.75f, 0.46f), 1.dp.toPx())
            }

            val intensity = value ?: 0f
            // Above 0.8 the alpha dips along a half sine and comes back. At 0.9 the term is
            // sin(π/2)=1, giving alpha 0.7, and at 1.0 it returns to 1.
            val shine = if (intensity > 0.8f) 1f - sin(((intensity - 0.8f) / 0.2f) * PI.toFloat()) * 0.3f else 1f
            val segmentColor = color.copy(alpha = shine)
            val charWidth = at(0.32f, 0.2f)
            val headSize = Size(0.11f * s, 0.1f * s)
            val headRadius = 1.5.dp.toPx()

            // charWidth is the top-left corner of this rounded rectangle, not a width.
            drawRoundRect(segmentColor, charWidth, headSize, CornerRadius(headRadius, headRadius))

            drawCircle(segmentColor, s * 0.05f, at(0.375f, 0.19f))

            val handle = Path().apply {
                at(0.57f, 0.3f).let { moveTo(it.x, it.y) }
                at(0.57f, 0.23f).let { lineTo(it.x, it.y) }
                at(0.62f, 0.19f).let { lineTo(it.x, it.y) }
                at(0.66f, 0.19f).let { lineTo(it.x, it.y) }
                at(0.71f, 0.23f).let { lineTo(it.x, it.y) }
                at(0.71f, 0.3f).let { lineTo(it.x, it.y) }
            }
            // The handle is an open path, so it is stroked rather than filled.
            drawPath(handle, segmentColor, style = Stroke(outlineWidth))

            val bolt = Path().apply {
                at(0.54f, 0.52f).let { moveTo(it.x, it.y) }
                at(0.43f, 0.7f).let { lineTo(it.x, it.y) }
                at(0.5f, 0.7f).let { lineTo(it.x, it.y) }
                at(0.46f, 0.83f).let { lineTo(it.x, it.y) }
                at(0.58f, 0.63f).let { lineTo(it.x, it.y) }
                at(0.51f, 0.63f).let { lineTo(it.x, it.y) }
                close()
            }
            // The bolt is closed and filled with the full colour, so the shine dip does not affect
            // it.
            drawPath(bolt, color)
        }

        private fun ContentDrawScope.drawDashedBorder() {
            // The existing content is drawn first, so the border sits on top of it.
            drawContent()
            // Below 0.01 nothing is drawn. Above that, progress also sets the border's alpha.
            if (progress!!.value > 0.01f) {
                val stroke = 1.5.dp.toPx()
                val borderColor = color.copy(alpha = progress.value)
                val half = stroke / 2
                // Offsetting by half the stroke and shrinking the size by a full stroke keeps the
                // whole line inside the bounds.
                val topLeft = Offset(half, half)
                val borderSize = Size(size.width - stroke, size.height - stroke)
                val cornerPx = 6.dp.toPx()
                // The dashes are 4dp on and 3dp off, starting at phase 0.
                val dash = PathEffect.dashPathEffect(floatArrayOf(4.dp.toPx(), 3.dp.toPx()), 0f)
                drawRoundRect(borderColor, topLeft, borderSize, CornerRadius(cornerPx, cornerPx), style = Stroke(stroke, pathEffect = dash))
            }
        }
    }
