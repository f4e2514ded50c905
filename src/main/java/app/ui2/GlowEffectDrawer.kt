/*
 * Draws one frame of a timed link animation onto a DrawScope, using the clock value in seconds to
 * choose which phases are visible. A head travels from the start point to the end point over 0.45
 * s, leaving a trail, echoes and a landing ring. Each field in the LinkMoment then gets a
 * staggered triangle that flashes, fills with hatched lines and fades. When plate is set without
 * tiny, an arrow at the zone edge points toward the centroid of the first triangle if that
 * centroid lies outside the zone. Points come from GameScreens3.subtractOffset, and a missing
 * point skips the part that needs it.
 */
package app.ui2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.lerp
import app.core.Formatter
import app.core.TextBuilder
import kotlin.math.abs
import kotlin.math.hypot

/**
 * Implements (DrawScope) -> Unit so it can serve directly as a draw block; all timing is read from
 * clock on every invoke.
 */
class GlowEffectDrawer(
    private val game: GameViewModel,
    private val state: LinkMoment,
    private val accent: Color,
    private val clock: MutableLongState,
    private val context: MutableState<Any?>
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            // Dividing by 1E9 treats the clock value as nanoseconds, and every phase below is
            // timed in seconds from it.
            val nowSeconds = clock.longValue / 1E9
            val params = game.glyphParams ?: return
            val startOffset = GameScreens3.subtractOffset(params, context, state.from) ?: return
            val endOffset = GameScreens3.subtractOffset(params, context, state.to) ?: return
            val densityScale = density
            // The head travels for 0.45 s, and the trail fade and landing ring are keyed to that
            // same 0.45 s mark.
            val travel = (nowSeconds / 0.45).coerceIn(0.0, 1.0)
            // Ease-in-out curve for the travelling head.
            val sweep = if (travel < 0.5) {
                2.0 * travel * travel
            } else {
                // Example: travel 0.25 gives 0.125, and travel 0.75 gives back 0.5 and 1 − 0.25/2
                // = 0.875, so the two halves mirror each other.
                val back = -2.0 * travel + 2.0
                1.0 - back * back / 2.0
            }
            val progress = sweep.toFloat()
            val head = GameScreens3.lerpOffset(progress, startOffset, endOffset)
            val sinceSpread = nowSeconds - 0.45
            // The trail fades over the 0.65 s after the head's 0.45 s travel and is not drawn once
            // glint is no longer positive.
            val glint = 1f - GameScreens3.toUnitFloat(sinceSpread / 0.65)
            if (glint > 0f) {
                val particleCount = 12
                var particleIndex = 0
                while (particleIndex < particleCount) {
                    // Segment i spans progress·i/12 to progress·(i+1)/12, so the 12 segments cover
                    // start to head; t2 runs from 1/12 to 1, shading segments nearer the head
                    // further toward black.
                    val particleT = progress * particleIndex / particleCount
                    val t2 = (particleIndex + 1).toFloat() / particleCount
                    drawLine(
                        color = lerp(accent, Color.Black, glint * t2).copy(alpha = glint),
                        start = GameScreens3.lerpOffset(particleT, startOffset, endOffset),
                        end = GameScreens3.lerpOffset(progress * (particleIndex + 1).toFloat() / particleCount, startOffset, endOffset),
                        strokeWidth = TextBuilder.mix(t2, 1.5f, 1.5f, densityScale),
                        cap = StrokeCap.Round
                    )
                    particleIndex += 1
                }
            }
            // The head and its echoes are drawn only during the first 0.5 s.
            if (nowSeconds <= 0.5) {
                var echo = 1
                while (echo < 6) {
                    // Echo n sits 0.025·n behind the head, clamped at the start; echo 1 has alpha
                    // 0.5 and radius 3.9×density, while echo 5 has alpha 0.1 and radius
                    // 1.5×density.
                    val tail = (progress - 0.025f * echo).coerceAtLeast(0f)
                    drawCircle(
                        color = Color.Black.copy(alpha = (1f - echo / 6f) * 0.6f),
                        radius = (4.5f - echo * 0.6f) * densityScale,
                        center = GameScreens3.lerpOffset(tail, startOffset, endOffset)
                    )
                    echo += 1
                }
                // A faint halo of radius 9×density lies under a solid core of radius 1.5 + 2.25 =
                // 3.75×density.
                drawCircle(color = Color.Black.copy(alpha = 0.25f), radius = 18 * densityScale / 2f, center = head)
                drawCircle(color = Color.Black, radius = densityScale * 1.5f + densityScale * 4.5f / 2f, center = head)
            }
            // The landing ring runs from 0.45 s to 0.75 s; at ringProgress 0.5 its radius is
            // 19×density and its alpha 0.5, and outside 0..1 it is not drawn.
            val ringProgress = sinceSpread / 0.3
            if (ringProgress in 0.0..1.0) {
                drawCircle(
                    color = accent.copy(alpha = 1f - ringProgress.toFloat()),
                    radius = (26 * ringProgress + 6).toFloat() * densityScale,
                    center = endOffset,
                    style = Stroke(width = 2 * densityScale)
                )
            }
            val fields = state.fields
            val link = state.tiny
            val heavy = state.plate
            fields.forEachIndexed { index, matchField ->
                val reach = GameScreens3.subtractOffset(params, context, matchField.third) ?: return@forEachIndexed
                // Field 0 starts at 0.5 s, field 1 at 0.95 s, and every field from index 2 on at
                // 1.4 s, so later fields appear together.
                val settle = nowSeconds - (minOf(index, 2) * 0.45 + 0.5)
                // With both plate and tiny set, no field is drawn at all.
                if (settle < 0.0 || (heavy && link)) return@forEachIndexed
                // Only the first three fields get the burst, and only when plate is false.
                val burst = !heavy && index < 3
                val fieldDensity = density
                if (burst) {
                    val beam = listOf(startOffset, endOffset, reach)
                    beam.forEachIndexed { beamIndex, missAt ->
                        val beamElapsed = settle - beamIndex * 0.12
                        if (beamElapsed < 0.0) return@forEachIndexed
                        val flash = GameScreens3.toUnitFloat(beamElapsed / 0.25)
                        if (flash < 1f) {
                            drawCircle(
                                color = Color.Black.copy(alpha = 1f - flash),
                                radius = TextBuilder.mix(flash, 2f, 3.5f, fieldDensity),
                                center = missAt
                            )
                        }
                        val flare = GameScreens3.toUnitFloat(beamElapsed / 0.55)
                        if (flare < 1f) {
                            drawCircle(
                                color = accent.copy(alpha = (1f - flare) * 0.9f),
                                radius = TextBuilder.mix(flare, 26f, 6f, fieldDensity),
                                center = missAt,
                                style = Stroke(width = 2 * fieldDensity)
                            )
                        }
                    }
                }
                // The triangle through start, end and the field's point serves as the clip region
                // for the hatching and as the path for the body and outline.
                val shard = Path().apply {
                    moveTo(startOffset.x, startOffset.y)
                    lineTo(endOffset.x, endOffset.y)
                    lineTo(reach.x, reach.y)
                    close()
                }
                // Burst fields fill over 0.64 s, beginning 0.36 s into settle; other fields count
                // as fully supplied from the start.
                val supply = if (burst) GameScreens3.toUnitFloat((settle - 0.36) / 0.64) else 1f
                // flight begins 1 s into settle and drives both the body fade over 0.3 s and the
                // hatching and outline fade over 0.7 s.
                val flight = settle - 1.0
                val ingress = flight / 0.7
                val fill = 1f - GameScreens3.toUnitFloat(ingress)
                // Because && binds tighter than ||, burst fields hatch from 0.36 s into settle and
                // other fields from 1.0 s.
                if (burst && settle >= 0.36 || !burst && settle >= 1.0) {
                    val streamCount = 120
                    val shimmerTint = lerp(accent, Color.Black, 0.45f).copy(alpha = 0.55f * fill)
                    // spraySpan is the distance from the field's point to the midpoint of start
                    // and end.
                    val spraySpan = hypot(
                        (reach.x - (endOffset.x + startOffset.x) / 2f).toDouble(),
                        (reach.y - (endOffset.y + startOffset.y) / 2f).toDouble()
                    ).toFloat()
                    // Hatch spacing is at least 3.5×density; for example, a span of 700 px at
                    // density 2 gives max(7, 5.83) = 7, and at supply 1 drawn = min(120, 100) =
                    // 100, so the inclusive loop draws 101 lines.
                    val shimmer = maxOf(fieldDensity * 3.5f, spraySpan / streamCount)
                    val drawn = minOf(streamCount, (spraySpan * supply / shimmer).toInt())
                    if (fill > 0f) {
                        clipPath(shard) {
                            var shimmerIndex = 0
                            while (shimmerIndex <= drawn) {
                                // A zero span would divide by zero, so every line then uses supply
                                // directly; otherwise t is capped at supply so no line passes the
                                // fill front.
                                val shimmerT = if (spraySpan > 0f) (shimmerIndex * shimmer / spraySpan).coerceAtMost(supply) else supply
                                // Each line joins the points lerpOffset gives at the same t on the
                                // start–point and end–point edges.
                                drawLine(
                                    color = shimmerTint,
                                    start = GameScreens3.lerpOffset(shimmerT, startOffset, reach),
                                    end = GameScreens3.lerpOffset(shimmerT, endOffset, reach),
                                    strokeWidth = fieldDensity * 1f
                                )
                                shimmerIndex += 1
                            }
                        }
                    }
                    // While a burst is still filling, a wide faint line drawn under a narrow solid
                    // one marks the fill front.
                    if (burst && supply < 1f) {
                        val capX = GameScreens3.lerpOffset(supply, startOffset, reach)
                        val capY = GameScreens3.lerpOffset(supply, endOffset, reach)
                        drawLine(Color.Black.copy(alpha = 0.3f), capX, capY, 9 * fieldDensity, StrokeCap.Round)
                        drawLine(Color.Black, capX, capY, 3 * fieldDensity, StrokeCap.Round)
                    }
                }
                if (flight >= 0.0) {
                    val bodyProgress = GameScreens3.toUnitFloat(flight / 0.3)
                    if (bodyProgress < 1f) {
                        drawPath(shard, Color.Black.copy(alpha = (1f - bodyProgress) * 0.38f))
                    }
                    // sealProgress is the same value that fill was built from, so the outline and
                    // the hatching fade together.
                    val sealProgress = GameScreens3.toUnitFloat(ingress)
                    if (sealProgress < 1f) {
                        val keep = 1f - sealProgress
                        drawPath(
                            shard,
                            accent.copy(alpha = keep * 0.25f),
                            style = Stroke(width = TextBuilder.mix(sealProgress, 0.5f, 0.5f, 24 * fieldDensity))
                        )
                        drawPath(
                            shard,
                            lerp(Color.Black, accent, sealProgress).copy(alpha = keep),
                            style = Stroke(width = TextBuilder.mix(sealProgress, 3f, 2f, fieldDensity))
                        )
                    }
                }
            }
            // The edge arrow applies only when plate is set and tiny is not; with no fields, or no
            // point for the first field, drawing ends here.
            if (heavy && !link) {
                val anchor = fields.firstOrNull()?.let { GameScreens3.subtractOffset(params, context, it.third) } ?: return@with
                val bunch = (startOffset.x + endOffset.x + anchor.x) / 3f
                val gather = (startOffset.y + endOffset.y + anchor.y) / 3f
                val focus = Offset(bunch, gather)
                val focusT = nowSeconds - 0.5
                val intro = GameScreens3.toUnitFloat(focusT / 0.3)
                // intro grows with focusT/0.3 from 0.5 s and outro shrinks with (focusT − 2.6)/0.3
                // from 3.1 s; the arrow appears only while their product is positive.
                val outro = 1f - GameScreens3.toUnitFloat((focusT - 2.6) / 0.3)
                val hintWeight = outro * intro
                if (hintWeight > 0f) {
                    val hintTint = accent.copy(alpha = hintWeight)
                    val marksDensity = density
                    val inward = 16 * marksDensity
                    val verticalMargin = 120 * marksDensity
                    // The zone is the canvas inset by 16×density at the sides and by 120×density
                    // at the top and bottom.
                    val zone = Rect(inward, verticalMargin, size.width - inward, size.height - verticalMargin)
                    // Point an arrow from the visible area's edge towards an off-screen focus.
                    if (!(zone.width <= 0f) && !(zone.height <= 0f) && !zone.contains(focus)) {
                        val eased = zone.center
                        val gapX = focus.x - eased.x
                        val gapY = focus.y - eased.y
                        val gapLen = maxOf(1f, hypot(gapX.toDouble(), gapY.toDouble()).toFloat())
                        // reachX and reachY are the fractions of the centre-to-focus vector that
                        // reach a vertical or horizontal zone edge; a zero component never limits,
                        // and the smaller fraction is where the vector leaves the zone.
                        val reachX = if (gapX == 0f) {
                            Float.MAX_VALUE
                        } else {
                            (if (gapX > 0f) zone.right - eased.x else eased.x - zone.left) / abs(gapX)
                        }
                        val reachY = if (gapY == 0f) {
                            Float.MAX_VALUE
                        } else {
                            (if (gapY > 0f) zone.bottom - eased.y else eased.y - zone.top) / abs(gapY)
                        }
                        val reachT = minOf(reachX, reachY)
                        // Example: centre x 500, right edge 984 and focus x 1500 with gapY 0 give
                        // reachT 0.484 and tipX 984.
                        val tipX = gapX * reachT + eased.x
                        val tip = Formatter.pointAt(gapY, reachT, eased.y, tipX)
                        // (backX, backY) is the unit direction scaled to 16×density, so the tail
                        // sits that far behind the tip, and the base corners are offset by half
                        // its perpendicular, which makes the base 16×density wide.
                        val backX = gapX / gapLen * inward
                        val backY = gapY / gapLen * inward
                        val tail = Offset(tip.x - backX, tip.y - backY)
                        val arrow = Path().apply {
                            moveTo(tip.x, tip.y)
                            lineTo(tail.x - backY * 0.5f, tail.y + backX * 0.5f)
                            lineTo(tail.x + backY * 0.5f, tail.y - backX * 0.5f)
                            close()
                        }
                        drawPath(arrow, hintTint)
                    }
                }
            }
        }
    }
}
