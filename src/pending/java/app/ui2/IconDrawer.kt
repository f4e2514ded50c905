package app.ui2

/**
 * Renders one icon chosen by kind and name; only kind 0 uses the prefix checks, while every other
 * kind takes the "rew" or default branch.
 */
class IconDrawer(@JvmField val kind: Int, @JvmField val color: Long, @JvmField val name: String) : Function1<N0.d_2, Unit> {
    override fun invoke(drawContext: N0.d_2): Unit {
        when (kind) {
            0 -> {
                val context = drawContext
                val drawStar = name
                val color2 = color
                // Checks run in order and the first match wins; a name matching none of them gets
                // the default circle icon.
                if (S4.p_2.T(drawStar, "amp_", false)) {
                    GameScreens3.drawAntenna(context, color2)
                } else if (S4.p_2.T(drawStar, "heat_", false)) {
                    val width = K0.f_2.e(context.d())
                    val offsetH = K0.f_2.c(context.d())
                    for (i in 0..4) {
                        N0.d_2.M(context, color2, a.a_2.d(B.d_2.w(i, 0.13f, 0.2f, width), offsetH * 0.38f), q3.a_2.d(0.09f * width, offsetH * 0.48f), M4.b_2.c(context.z(2.0f), context.z(2.0f)), null, 240)
                    }
                    N0.d_2.K(context, androidx.fragment.app.B0_2.d(0.7f, color2, color2), a.a_2.d(0.16f * width, 0.8f * offsetH), q3.a_2.d(0.68f * width, 0.05f * offsetH), 0.0f, null, 120)
                    val offsetHalf = context.z(4.0f)
                    for (i in 0..2) {
                        val centerX = B.d_2.w(i, 0.18f, 0.32f, width);
                        val path2 = L0.s_2.h();
                        path2.h(centerX, offsetH * 0.32f);
                        // The y arguments step from 0.32 to 0.1 of offsetH, with x swinging by
                        // offsetHalf either side of centerX.
                        path2.e(centerX - offsetHalf, offsetH * 0.25f, centerX + offsetHalf, offsetH * 0.17f, centerX, offsetH * 0.1f);
                        N0.d_2.G(context, path2, androidx.fragment.app.B0_2.d(0.6f, color2, color2),  0.0f, N0.g_2(context.z(1.2f), 0.0f, 0, 0, null, 30), 52);
                    }
                } else if (S4.p_2.T(drawStar, "multi_", false)) {
                    val u = K0.f_2.e(context.d())
                    val offsetH2 = K0.f_2.c(context.d())
                    val sx = 0.24f * u
                    val topY = 0.16f * offsetH2
                    val endX = 0.8f * u
                    val endY = 0.86f * offsetH2
                    N0.d_2.M(context, androidx.fragment.app.B0_2.d(0.25f, color2, color2), a.a_2.d(sx, topY), q3.a_2.d(endX - sx, endY - topY), M4.b_2.c(context.z(3.0f), context.z(3.0f)), null, 240)
                    // Same bounds as the call above; drawn after it with the N0.g_2 options, so it
                    // sits above the first layer.
                    N0.d_2.M(context, color2, a.a_2.d(sx, topY), q3.a_2.d(endX - sx, endY - topY), M4.b_2.c(context.z(3.0f), context.z(3.0f)), N0.g_2(context.z(1.5f), 0.0f, 0, 0, null, 30), 224)
                    for (i in 0..3) {
                        // Four lines at 0.30, 0.47, 0.64 and 0.81 of the span from topY to endY.
                        val centerY = (topY + (endY - topY) * (0.3f + i * 0.17f));
                        N0.d_2.B0(context, androidx.fragment.app.B0_2.d(0.7f, color2, color2), a.a_2.d(sx + context.z(6.0f), centerY), a.a_2.d(endX - context.z(5.0f), centerY),  context.z(1.0f), 496);
                    }
                    for (i in 0..4) {
                        // Five marks at 0.1, 0.3, 0.5, 0.7 and 0.9 of that span, nudged left of
                        // sx.
                        val centerY = (topY + (endY - topY) * (0.1f + i * 0.2f));
                        N0.d_2.x(context, color2, a.a_2.d(sx - context.z(4.0f), centerY), q3.a_2.d(context.z(7.0f), context.z(5.0f)), N0.g_2(context.z(1.2f), 0.0f, 0, 0, null, 30), 104);
                    }
                } else if (S4.p_2.T(drawStar, "sling_", false)) {
                    // Coordinates are on a 48×48 grid, scaled and centred: a 96×64 canvas gives
                    // scale 1.333, ox 16, oy 0.
                    val scale = Math.min(K0.f_2.e(context.d()), K0.f_2.c(context.d())) / 48.0f;
                    val ox = (K0.f_2.e(context.d()) - (48.0f * scale)) / 2.0f;
                    val oy = (K0.f_2.c(context.d()) - (48.0f * scale)) / 2.0f;
                    val leftTopSide = GameScreens3.toColor(ox, scale, oy, 24.0f, 44.0f);
                    val topHub = GameScreens3.toColor(ox, scale, oy, 24.0f, 29.0f);
                    val leftHoop = GameScreens3.toColor(ox, scale, oy, 15.0f, 14.0f);
                    val rightHoop = GameScreens3.toColor(ox, scale, oy, 33.0f, 14.0f);
                    val path3 = L0.s_2.h();
                    path3.h(K0.c_2.f(leftTopSide), K0.c_2.g(leftTopSide));
                    path3.g(K0.c_2.f(topHub), K0.c_2.g(topHub));
                    // Each arm restarts at topHub's coordinates, so all three segments share that
                    // point.
                    path3.h(K0.c_2.f(topHub), K0.c_2.g(topHub));
                    path3.g(K0.c_2.f(leftHoop), K0.c_2.g(leftHoop));
                    path3.h(K0.c_2.f(topHub), K0.c_2.g(topHub));
                    path3.g(K0.c_2.f(rightHoop), K0.c_2.g(rightHoop));
                    // Floored at 1.5 so small canvases still get a visible width; scale 1 gives
                    // 2.4.
                    val sw = Math.max(1.5f, 2.4f * scale);
                    // The wider 2.6× pass is drawn first so the narrower pass lands on top; scale
                    // 1 gives widths 6.24 then 2.4.
                    N0.d_2.G(context, path3, androidx.fragment.app.B0_2.d(0.32f, color2, color2),  0.0f, N0.g_2(sw * 2.6f, 0.0f, 1, 1, null, 18), 52);
                    N0.d_2.G(context, path3, color2,  0.0f, N0.g_2(sw, 0.0f, 1, 1, null, 18), 52);
                    val hr = Math.max(1.0f, 1.3f * scale);
                    N0.d_2.B0(context, androidx.fragment.app.B0_2.d(0.6f, color2, color2), leftHoop, GameScreens3.toColor(ox, scale, oy, 22.0f, 22.0f), hr, 480);
                    N0.d_2.B0(context, androidx.fragment.app.B0_2.d(0.6f, color2, color2), rightHoop, GameScreens3.toColor(ox, scale, oy, 26.0f, 22.0f), hr, 480);
                    val br = 2.6f * scale;
                    val brc = GameScreens3.toColor(ox, scale, oy, 24.0f, 22.5f);
                    N0.d_2.D0(context, androidx.fragment.app.B0_2.d(0.25f, color2, color2), br, brc, null, 120);
                    N0.d_2.D0(context, color2, br, brc, N0.g_2(Math.max(1.0f, 1.6f * scale), 0.0f, 0, 0, null, 30), 104);
                    val sm = Math.max(1.0f, 1.1f * scale);
                    N0.d_2.B0(context, androidx.fragment.app.B0_2.d(0.55f, color2, color2), GameScreens3.toColor(ox, scale, oy, 21.5f, 35.0f), GameScreens3.toColor(ox, scale, oy, 26.5f, 35.0f), sm, 496);
                    N0.d_2.B0(context, androidx.fragment.app.B0_2.d(0.55f, color2, color2), GameScreens3.toColor(ox, scale, oy, 21.5f, 38.0f), GameScreens3.toColor(ox, scale, oy, 26.5f, 38.0f), sm, 496);
                } else {
                    // Radius is 0.4 of the shorter side; the tail points reach 1.2r, past the
                    // circle.
                    val r = Math.min(K0.f_2.e(context.d()), K0.f_2.c(context.d())) * 0.4f;
                    val centerO = context.b0();
                    val accent = Palette.accent;
                    N0.d_2.D0(context, L0.x.c(0.9f, accent), r, centerO, null, 120);
                    N0.d_2.D0(context, color2, r, centerO, N0.g_2(context.z(1.5f), 0.0f, 0, 0, null, 30), 104);
                    N0.d_2.D0(context, L0.x.c(0.85f, L0.x.b), 0.45f * r, centerO, null, 120);
                    N0.d_2.D0(context, L0.x.c(0.25f, L0.x.d), r * 0.75f, centerO, N0.g_2(context.z(1.0f), 0.0f, 0, 0, null, 30), 104);
                    val path4 = L0.s_2.h();
                    path4.h(K0.c_2.f(centerO) + r * 0.2f, K0.c_2.g(centerO) + 0.98f * r);
                    path4.g(K0.c_2.f(centerO) + 1.15f * r, K0.c_2.g(centerO) + 1.2f * r);
                    path4.g(K0.c_2.f(centerO) + 1.05f * r, K0.c_2.g(centerO) + 0.62f * r);
                    path4.g(K0.c_2.f(centerO) + 0.85f * r, K0.c_2.g(centerO) + 0.55f * r);
                    path4.d();
                    N0.d_2.G(context, path4, L0.x.c(0.75f, accent),  0.0f, null, 60);
                }
            }
            else -> {
                val s = K0.f_2.d(drawContext.d());
                // Floored at z(1.0); s = 40 gives 4.4 when that exceeds the floor.
                val sw2 = Math.max(drawContext.z(1.0f), 0.11f * s);
                val cx = K0.f_2.e(drawContext.d()) / 2.0f;
                val drawRew = name;
                val color3 = color;
                if (drawRew.equals("rew")) {
                    val cy = K0.f_2.c(drawContext.d()) / 2.0f;
                    // Radius is inset by half of sw2: s = 40, sw2 = 4.4 gives 17.8.
                    N0.d_2.D0(drawContext, color3, (s / 2.0f) - (sw2 / 2.0f), a.a_2.d(cx, cy), N0.g_2(sw2, 0.0f, 0, 0, null, 30), 104);
                    N0.d_2.D0(drawContext, color3, 0.13f * s, a.a_2.d(cx, cy), null, 120);
                    for (i in 0..2) {
                        // Starts at -π/2 and steps 2π/3, giving angles -π/2, π/6 and 5π/6.
                        val angle = (i * 2 * 3.141592653589793 / 3 + -1.5707963267948966);
                        val ringRadius = (0.27f * s).toDouble();
                        N0.d_2.D0(drawContext, color3, s * 0.08f, a.a_2.d(cx + (Math.cos(angle) * ringRadius).toFloat(), cy + (Math.sin(angle) * ringRadius).toFloat()), null, 120);
                    }
                } else {
                    val strokeOpt = N0.g_2(sw2, 0.0f, 1, 1, null, 18);
                    val boxS = 0.48f * s;
                    val boxT = 0.24f * s;
                    N0.d_2.x(drawContext, color3, a.a_2.d(cx - boxS / 2.0f, boxT), q3.a_2.d(boxS, boxS), strokeOpt, 104);
                    // The box spans 0.24s to 0.72s vertically, so this bar sits at 0.8s and the
                    // next at 0.92s.
                    val dotY1 = boxS + boxT + s * 0.08f;
                    GameScreens3.drawDot(drawContext, color3, sw2, cx - s * 0.12f, dotY1, cx + s * 0.12f, dotY1);
                    val bodyBottom = boxS + boxT;
                    GameScreens3.drawDot(drawContext, color3, sw2, cx - s * 0.08f, bodyBottom + s * 0.2f, cx + s * 0.08f, bodyBottom + s * 0.2f);
                    // The three segments from here on lie above the box top at 0.24s.
                    GameScreens3.drawDot(drawContext, color3, sw2, cx, 0.0f, cx, s * 0.12f);
                    GameScreens3.drawDot(drawContext, color3, sw2, cx - s * 0.34f, s * 0.12f, cx - s * 0.26f, s * 0.2f);
                    GameScreens3.drawDot(drawContext, color3, sw2, cx + s * 0.34f, s * 0.12f, cx + s * 0.26f, s * 0.2f);
                }
            }
        }
    }
}
