/*
 * Draws small vector icons into a Compose DrawScope, chosen by the kind and name fixed at
 * construction. An instance is a function over DrawScope, so it can be passed wherever a draw
 * lambda is expected and run on each draw pass. Kind 0 picks a shape by the name's prefix and
 * otherwise draws a ringed disc with an accent tail. Any other kind draws either a "rew" ring of
 * dots or an outlined circle with strokes. Every shape scales with the current draw size, and
 * nothing is kept between calls.
 */
package app.ui2

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * kind selects the icon family, name selects the icon within it, and color is used for most
 * strokes and fills.
 */
class IconDrawer(@JvmField val kind: Int, @JvmField val color: Long, @JvmField val name: String) : Function1<DrawScope, Unit> {
    override fun invoke(drawContext: DrawScope): Unit {
        when (kind) {
            0 -> {
                val context = drawContext
                val drawStar = name
                val color2 = color
                // Prefix checks are case-sensitive and tried in order, so a name matching none of
                // them falls through to the default disc.
                if (drawStar.startsWith("amp_", false)) {
                    GameScreens3.drawAntenna(context, color2)
                } else if (drawStar.startsWith("heat_", false)) {
                    val width = context.d().width
                    val offsetH = context.d().height
                    // Five bars start at 0.2, 0.33, 0.46, 0.59 and 0.72 of the width and are each
                    // 0.09 wide, so the last ends at 0.81, inside the base strip spanning 0.16 to
                    // 0.84.
                    for (i in 0..4) {
                        context.drawRoundRect(color2, Offset((i * 0.13f + 0.2f) * width, offsetH * 0.38f), Size(0.09f * width, offsetH * 0.48f), CornerRadius(context.z(2.0f), context.z(2.0f)))
                    }
                    context.drawRect(color2.copy(alpha = 0.7f), Offset(0.16f * width, 0.8f * offsetH), Size(0.68f * width, 0.05f * offsetH))
                    val offsetHalf = context.z(4.0f)
                    // Three wisps at 0.32, 0.5 and 0.68 of the width bend left, then right, by
                    // offsetHalf before returning to their start x at 0.1 of the height.
                    for (i in 0..2) {
                        val centerX = (i * 0.18f + 0.32f) * width;
                        val path2 = Path();
                        path2.moveTo(centerX, offsetH * 0.32f);
                        path2.cubicTo(centerX - offsetHalf, offsetH * 0.25f, centerX + offsetHalf, offsetH * 0.17f, centerX, offsetH * 0.1f);
                        context.drawPath(path2, color2.copy(alpha = 0.6f), style = Stroke(context.z(1.2f)));
                    }
                } else if (drawStar.startsWith("multi_", false)) {
                    val u = context.d().width
                    val offsetH2 = context.d().height
                    // The card spans 0.24 to 0.8 of the width and 0.16 to 0.86 of the height.
                    val sx = 0.24f * u
                    val topY = 0.16f * offsetH2
                    val endX = 0.8f * u
                    val endY = 0.86f * offsetH2
                    context.drawRoundRect(color2.copy(alpha = 0.25f), Offset(sx, topY), Size(endX - sx, endY - topY), CornerRadius(context.z(3.0f), context.z(3.0f)))
                    // Same bounds as the call above; drawn after it with the Stroke options, so it
                    // sits above the first layer.
                    context.drawRoundRect(color2, Offset(sx, topY), Size(endX - sx, endY - topY), CornerRadius(context.z(3.0f), context.z(3.0f)), Stroke(context.z(1.5f)))
                    // Four rules sit at 0.3, 0.47, 0.64 and 0.81 of the card's height, inset from
                    // both sides.
                    for (i in 0..3) {
                        val centerY = (topY + (endY - topY) * (0.3f + i * 0.17f));
                        context.drawLine(color2.copy(alpha = 0.7f), Offset(sx + context.z(6.0f), centerY), Offset(endX - context.z(5.0f), centerY), context.z(1.0f));
                    }
                    // Five ovals at 0.1 to 0.9 of the card's height straddle its left edge.
                    for (i in 0..4) {
                        val centerY = (topY + (endY - topY) * (0.1f + i * 0.2f));
                        context.drawOval(color2, Offset(sx - context.z(4.0f), centerY), Size(context.z(7.0f), context.z(5.0f)), style = Stroke(context.z(1.2f)));
                    }
                } else if (drawStar.startsWith("sling_", false)) {
                    // Layout uses a 48-unit grid fitted to the smaller side and centred: for a
                    // 96×48 area, scale is 1, ox is 24 and oy is 0.
                    val scale = Math.min(context.d().width, context.d().height) / 48.0f;
                    val ox = (context.d().width - (48.0f * scale)) / 2.0f;
                    val oy = (context.d().height - (48.0f * scale)) / 2.0f;
                    val leftTopSide = GameScreens3.toColor(ox, scale, oy, 24.0f, 44.0f);
                    val topHub = GameScreens3.toColor(ox, scale, oy, 24.0f, 29.0f);
                    val leftHoop = GameScreens3.toColor(ox, scale, oy, 15.0f, 14.0f);
                    val rightHoop = GameScreens3.toColor(ox, scale, oy, 33.0f, 14.0f);
                    // One path holds three separate segments from the hub at grid (24, 29): a
                    // handle down to (24, 44) and arms up to (15, 14) and (33, 14). The repeated
                    // moveTo keeps them unjoined.
                    val path3 = Path();
                    path3.moveTo(leftTopSide.x, leftTopSide.y);
                    path3.lineTo(topHub.x, topHub.y);
                    path3.moveTo(topHub.x, topHub.y);
                    path3.lineTo(leftHoop.x, leftHoop.y);
                    path3.moveTo(topHub.x, topHub.y);
                    path3.lineTo(rightHoop.x, rightHoop.y);
                    // The stroke is floored at 1.5 so tiny icons stay visible. At scale 1 it is
                    // 2.4, and the translucent pass drawn first is 2.6 times that, 6.24, which
                    // leaves a halo around the solid stroke.
                    val sw = Math.max(1.5f, 2.4f * scale);
                    context.drawPath(path3, color2.copy(alpha = 0.32f), style = Stroke(sw * 2.6f, cap = StrokeCap.Round, join = StrokeJoin.Round));
                    context.drawPath(path3, color2, style = Stroke(sw, cap = StrokeCap.Round, join = StrokeJoin.Round));
                    val hr = Math.max(1.0f, 1.3f * scale);
                    context.drawLine(color2.copy(alpha = 0.6f), leftHoop, GameScreens3.toColor(ox, scale, oy, 22.0f, 22.0f), hr, cap = StrokeCap.Round);
                    context.drawLine(color2.copy(alpha = 0.6f), rightHoop, GameScreens3.toColor(ox, scale, oy, 26.0f, 22.0f), hr, cap = StrokeCap.Round);
                    val br = 2.6f * scale;
                    val brc = GameScreens3.toColor(ox, scale, oy, 24.0f, 22.5f);
                    context.drawCircle(color2.copy(alpha = 0.25f), br, brc);
                    context.drawCircle(color2, br, brc, style = Stroke(Math.max(1.0f, 1.6f * scale)));
                    val sm = Math.max(1.0f, 1.1f * scale);
                    context.drawLine(color2.copy(alpha = 0.55f), GameScreens3.toColor(ox, scale, oy, 21.5f, 35.0f), GameScreens3.toColor(ox, scale, oy, 26.5f, 35.0f), sm);
                    context.drawLine(color2.copy(alpha = 0.55f), GameScreens3.toColor(ox, scale, oy, 21.5f, 38.0f), GameScreens3.toColor(ox, scale, oy, 26.5f, 38.0f), sm);
                } else {
                    // The radius is 40% of the smaller side. The accent is read from ThemeColors
                    // on every draw, so a theme change shows on the next pass.
                    val r = Math.min(context.d().width, context.d().height) * 0.4f;
                    val centerO = context.b0();
                    val accent = ThemeColors.currentTheme().accent;
                    context.drawCircle(accent.copy(alpha = 0.9f), r, centerO);
                    context.drawCircle(color2, r, centerO, style = Stroke(context.z(1.5f)));
                    context.drawCircle(Color.Black.copy(alpha = 0.85f), 0.45f * r, centerO);
                    context.drawCircle(Color.White.copy(alpha = 0.25f), r * 0.75f, centerO, style = Stroke(context.z(1.0f)));
                    val path4 = Path();
                    // The tail is a four-point shape below and to the right of the centre,
                    // reaching 1.15r right and 1.2r down, so it sticks out past the disc.
                    path4.moveTo(centerO.x + r * 0.2f, centerO.y + 0.98f * r);
                    path4.lineTo(centerO.x + 1.15f * r, centerO.y + 1.2f * r);
                    path4.lineTo(centerO.x + 1.05f * r, centerO.y + 0.62f * r);
                    path4.lineTo(centerO.x + 0.85f * r, centerO.y + 0.55f * r);
                    path4.d();
                    context.drawPath(path4, accent.copy(alpha = 0.75f));
                }
            }
            else -> {
                // Sizes come from the shorter side s. The stroke is 11% of s but never thinner
                // than 1dp, so at s = 48px it is 5.28px.
                val s = drawContext.size.minDimension;
                val sw2 = Math.max(with(drawContext) { 1.0f.dp.toPx() }, 0.11f * s);
                val cx = drawContext.size.width / 2.0f;
                val drawRew = name;
                val color3 = color;
                if (drawRew.equals("rew")) {
                    val cy = drawContext.size.height / 2.0f;
                    // A radius of s/2 − sw2/2 puts the stroke's outer edge exactly on the
                    // inscribed circle, so the ring is not clipped.
                    drawContext.drawCircle(color3, (s / 2.0f) - (sw2 / 2.0f), Offset(cx, cy), style = Stroke(sw2));
                    drawContext.drawCircle(color3, 0.13f * s, Offset(cx, cy));
                    for (i in 0..2) {
                        // Angles step by 120° from −90°, placing dots at the top, lower right and
                        // lower left (y grows downward), 0.27s from the centre.
                        val angle = (i * 2 * 3.141592653589793 / 3 + -1.5707963267948966);
                        val ringRadius = (0.27f * s).toDouble();
                        drawContext.drawCircle(color3, s * 0.08f, Offset(cx + (Math.cos(angle) * ringRadius).toFloat(), cy + (Math.sin(angle) * ringRadius).toFloat()));
                    }
                } else {
                    val strokeOpt = Stroke(sw2, cap = StrokeCap.Round, join = StrokeJoin.Round);
                    val boxS = 0.48f * s;
                    val boxT = 0.24f * s;
                    drawContext.drawOval(color3, Offset(cx - boxS / 2.0f, boxT), Size(boxS, boxS), style = strokeOpt);
                    // The circle spans y 0.24s to 0.72s. The strokes are given endpoints: 0.24s
                    // wide at y 0.8s, 0.16s wide at y 0.92s, a vertical from the top edge to
                    // 0.12s, and two short diagonals at the upper left and right.
                    val dotY1 = boxS + boxT + s * 0.08f;
                    GameScreens3.drawDot(drawContext, color3, sw2, cx - s * 0.12f, dotY1, cx + s * 0.12f, dotY1);
                    val bodyBottom = boxS + boxT;
                    GameScreens3.drawDot(drawContext, color3, sw2, cx - s * 0.08f, bodyBottom + s * 0.2f, cx + s * 0.08f, bodyBottom + s * 0.2f);
                    GameScreens3.drawDot(drawContext, color3, sw2, cx, 0.0f, cx, s * 0.12f);
                    GameScreens3.drawDot(drawContext, color3, sw2, cx - s * 0.34f, s * 0.12f, cx - s * 0.26f, s * 0.2f);
                    GameScreens3.drawDot(drawContext, color3, sw2, cx + s * 0.34f, s * 0.12f, cx + s * 0.26f, s * 0.2f);
                }
            }
        }
    }
}
