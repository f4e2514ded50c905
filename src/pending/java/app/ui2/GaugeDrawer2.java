package app.ui2;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Canvas block that draws a rounded body with corner dots, a display holding the item label, a
 * rounded panel with two spoked hubs joined by a path, and a pedestal.
 */
public final class GaugeDrawer2 implements Function1 {

    public final long color;
    public final String text;
    public final boolean mirrored;
    public final double angle;
    public final long tint;
    public final double phase;
    public final Long startValue;
    public final Long endValue;

    public GaugeDrawer2(long j, String str, boolean z, double d, long j2, double d2, Long l, Long l2) {
        this.color = j;
        this.text = str;
        this.mirrored = z;
        this.angle = d;
        this.tint = j2;
        this.phase = d2;
        this.startValue = l;
        this.endValue = l2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        x4.g_2[] corners = new x4.g_2[4];
        N0.d_2 drawing = (N0.d_2) obj;
        float fCanvasWidth = p2.a_2.b(drawing, "$this$Canvas");
        float fHeight = K0.f_2.c(drawing.d());
        float fDensity = drawing.b();
        // Every size is a multiple of density, so the drawing scales with screen density. The 2 dp
        // inset keeps strokes inside the canvas.
        float inset = 2 * fDensity;
        float innerRight = fCanvasWidth - inset;
        float innerBottom = fHeight - inset;
        K0.d_2 bounds = new K0.d_2(inset, inset, innerRight, innerBottom);
        long background = L0.s_2.e(0.11f, 0.1f, 0.1f, 0.0f, 24);
        long topLeft = bounds.f();
        long size = bounds.e();
        float cornerRadius = 8 * fDensity;
        N0.d_2.M(drawing, background, topLeft, size, M4.b_2.c(cornerRadius, cornerRadius), null, 240);
        // Strokes the same rounded rectangle again as an outline over the fill.
        N0.d_2.M(drawing, L0.x.c(0.25f, L0.x.d), bounds.f(), bounds.e(), M4.b_2.c(cornerRadius, cornerRadius),
            new N0.g_2(fDensity * 1.2f, 0.0f, 0, 0, null, 30), 224);

        // Dots near the four corners of the body
        float near = inset + cornerRadius;
        float farX = innerRight - cornerRadius;
        float farY = innerBottom - cornerRadius;
        // The dots are inset by the corner radius so they sit inside the rounded corners.
        corners[0] = new x4.g_2(Float.valueOf(near), Float.valueOf(near));
        corners[1] = new x4.g_2(Float.valueOf(farX), Float.valueOf(near));
        corners[2] = new x4.g_2(Float.valueOf(near), Float.valueOf(farY));
        corners[3] = new x4.g_2(Float.valueOf(farX), Float.valueOf(farY));
        for (x4.g_2 cornerInfo : (List<x4.g_2>) U0.c_2.C(corners)) {
            float cornerX = ((Number) cornerInfo.M).floatValue();
            float cornerY = ((Number) cornerInfo.N).floatValue();
            N0.d_2.D0(drawing, L0.x.c(0.35f, L0.x.d), 2.5f * fDensity, a.a_2.d(cornerX, cornerY), null, 120);
        }

        float labelGap = 14 * fDensity;
        float left = bounds.a_3;
        float mainY = 7 * fDensity + bounds.b;
        float right = bounds.c;
        // The display runs from 7 dp below the top to 20% of canvas height further down.
        float displayY = fHeight * 0.2f + mainY;
        long accent = this.color;
        long displayColor = L0.x.c(0.9f, accent);
        float mainX = left + labelGap;
        long displayTopLeft = a.a_2.d(mainX, mainY);
        float displayWidth = right - labelGap - mainX;
        float displayHeight = displayY - mainY;
        long displaySize = q3.a_2.d(displayWidth, displayHeight);
        float displayRadius = 3 * fDensity;
        N0.d_2.M(drawing, displayColor, displayTopLeft, displaySize, M4.b_2.c(displayRadius, displayRadius), null, 240);
        Messages messages = Messages.INSTANCE;
        String info = Messages.itemLabel(text);
        long displayCenter = a.a_2.d(displayWidth / 2.0f + mainX, displayHeight / 2.0f + mainY);
        long labelColor = L0.x.b;
        TapeScreens.drawLabelText(drawing, info, displayCenter, 11 * fDensity, labelColor);

        // The panel is inset 16% of the canvas width on each side. It starts 8% of the height
        // below the display and is 38% of the height tall.
        float panelInset = fCanvasWidth * 0.16f;
        float panelL = left + panelInset;
        float panelT = 0.08f * fHeight + displayY;
        float panelR = right - panelInset;
        K0.d_2 panelBounds = new K0.d_2(panelL, panelT, panelR, 0.38f * fHeight + panelT);
        long panelColor = L0.x.c(0.85f, labelColor);
        // A corner radius of half the panel height makes both ends fully round.
        float panelRadius = panelBounds.d() / 2.0f;
        N0.d_2.M(drawing, panelColor, panelBounds.f(), panelBounds.e(), M4.b_2.c(panelRadius, panelRadius), null, 240);
        long panelOutline = L0.x.c(0.2f, L0.x.d);
        float outlineRadius = panelBounds.d() / 2.0f;
        float thinStroke = 1 * fDensity;
        N0.d_2.M(drawing, panelOutline, panelBounds.f(), panelBounds.e(), M4.b_2.c(outlineRadius, outlineRadius),
            new N0.g_2(thinStroke, 0.0f, 0, 0, null, 30), 224);
        // Hub radii range from 24% to 62% of panel height.
        float handleH = panelBounds.d() * 0.62f;
        float zeroH = panelBounds.d() * 0.24f;
        long leftHandle = a.a_2.d(panelBounds.d() * 0.55f + panelL, K0.c_2.g(panelBounds.c()));
        long rightHandle = a.a_2.d(panelR - panelBounds.d() * 0.55f, K0.c_2.g(panelBounds.c()));
        boolean flipped = this.mirrored;
        double direction = flipped ? -0.5 : 0.5;
        x4.g_2[] knobs = new x4.g_2[2];
        // progress is 0.5 plus or minus half of angle, with the sign flipped when mirrored. Angle
        // 0 gives 0.5, so with a panel 100 high the left radius is 24 + 38 * 0.5 = 43. angle is
        // not clamped, so values outside -1..1 push radii past that range.
        float progress = (float) (direction * angle + 0.5);
        float spread = handleH - zeroH;
        float leftRadius = spread * progress + zeroH;
        float rightRadius = B.d_2.a(1.0f, progress, spread, zeroH);

        L0.k_2 bridge = L0.s_2.h();
        bridge.h(K0.c_2.f(leftHandle) - leftRadius * 0.2f, K0.c_2.g(leftHandle) + leftRadius);
        float bridgeInset = fCanvasWidth * 0.2f;
        float bottom = bounds.d;
        float bridgeY = bottom - 0.12f * fHeight;
        bridge.g(left + bridgeInset, bridgeY);
        bridge.g(right - bridgeInset, bridgeY);
        bridge.g(rightRadius * 0.2f + K0.c_2.f(rightHandle), K0.c_2.g(rightHandle) + rightRadius);
        long knobColor = this.tint;
        float strokeWidth = fDensity * 1.6f;
        N0.d_2.G(drawing, bridge, L0.x.c(0.9f, knobColor), 0.0f, new N0.g_2(strokeWidth, 0.0f, 0, 0, null, 30), 52);

        knobs[0] = new x4.g_2(new K0.c_2(leftHandle), Float.valueOf(leftRadius));
        knobs[1] = new x4.g_2(new K0.c_2(rightHandle), Float.valueOf(rightRadius));
        for (x4.g_2 knob : (List<x4.g_2>) U0.c_2.C(knobs)) {
            long pos = ((K0.c_2) knob.M).a_3;
            N0.d_2.D0(drawing, knobColor, ((Number) knob.N).floatValue(), pos, null, 120);
            float hubRadius = zeroH * 0.9f;
            N0.d_2.D0(drawing, ThemeColors.surfaceLight, hubRadius, pos, null, 120);
            // Six spokes, rotated by the phase
            for (int i = 0; i < 6; i++) {
                // Spokes sit every π/3 radians, so phase, in radians, rotates the whole set.
                double ang = i * 3.141592653589793 / 3 + phase;
                long spokeColor = L0.x.c(0.75f, L0.x.b);
                // Each spoke runs from 35% to 90% of the hub radius.
                float innerR = hubRadius * 0.35f;
                float startX = (float) Math.cos(ang) * innerR + K0.c_2.f(pos);
                long start = p2.a_2.d(innerR, (float) Math.sin(ang), K0.c_2.g(pos), startX);
                float outerR = hubRadius * 0.9f;
                float endX = (float) Math.cos(ang) * outerR + K0.c_2.f(pos);
                N0.d_2.B0(drawing, spokeColor, start, p2.a_2.d(outerR, (float) Math.sin(ang), K0.c_2.g(pos), endX), strokeWidth, 496);
            }
            N0.d_2.D0(drawing, L0.x.c(0.8f, L0.x.b), 0.3f * hubRadius, pos, null, 120);
        }

        L0.k_2 pedestal = L0.s_2.h();
        // The pedestal rises from ±20% of the width at the bottom to ±14% at 16% of the height up.
        // The path is left open, so the base line is not stroked.
        pedestal.h(K0.c_2.f(bounds.c()) - bridgeInset, bottom);
        float centerX = K0.c_2.f(bounds.c());
        float pedestalHalf = fCanvasWidth * 0.14f;
        float pedestalTop = bottom - 0.16f * fHeight;
        pedestal.g(centerX - pedestalHalf, pedestalTop);
        pedestal.g(K0.c_2.f(bounds.c()) + pedestalHalf, pedestalTop);
        pedestal.g(K0.c_2.f(bounds.c()) + bridgeInset, bottom);
        N0.d_2.G(drawing, pedestal, L0.x.c(0.2f, L0.x.d), 0.0f, new N0.g_2(thinStroke, 0.0f, 0, 0, null, 30), 52);

        // The arrow label shows only when a start value exists and no end value does. Its
        // direction follows mirrored.
        if (startValue != null && endValue == null) {
            String label = flipped ? "\u25b6\u25b6" : "\u25c0\u25c0";
            long textPos = a.a_2.d(K0.c_2.f(bounds.c()), bottom - fHeight * 0.25f);
            TapeScreens.drawLabelText(drawing, label, textPos, 12 * fDensity, accent);
        }

        return Unit.INSTANCE;
    }
}
