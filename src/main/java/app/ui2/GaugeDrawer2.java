/*
 * Draws one static picture into a DrawScope from the values captured at construction, with every
 * size derived from fCanvasWidth, fHeight and fDensity. Work runs top to bottom: a body rectangle
 * with four corner dots, a label display centred on Messages.itemLabel(text), a panel with two
 * knobs whose radii trade off by angle, a bridge path under the knobs and a pedestal path. Each
 * knob gets six spokes turned by phase, and a two-character label is added only when startValue is
 * set and endValue is not.
 */
package app.ui2;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.geometry.CornerRadiusKt;
import K0.Offset;
import androidx.compose.ui.geometry.OffsetKt;
import K0.Rect;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.graphics.AndroidPath_androidKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import N0.Stroke;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import app.ui2.JavaFields.ThemeColors;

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
        Pair[] corners = new Pair[4];
        DrawingScope drawing = new DrawingScope((DrawScope) obj);
        float fCanvasWidth = p2.a_2.b(drawing, "$this$Canvas");
        // fHeight reads the float held in the low 32 bits of the packed long from drawing.d().
        float fHeight = Float.intBitsToFloat((int) (drawing.d() & 4294967295L));
        float fDensity = drawing.b();
        // Every size is scaled by fDensity; with fDensity 2 the body is inset 4 px from each edge
        // and cornerRadius below is 16 px.
        float inset = 2 * fDensity;
        float innerRight = fCanvasWidth - inset;
        float innerBottom = fHeight - inset;
        Rect bounds = new Rect(inset, inset, innerRight, innerBottom);
        long background = ColorKt.Color(0.11f, 0.1f, 0.1f, 1.0f, ColorSpaces.INSTANCE.getSrgb());
        long topLeft = bounds.f();
        long size = bounds.e();
        float cornerRadius = 8 * fDensity;
        // The first call passes no stroke, the second a Stroke of width 1.2 × fDensity over the
        // same bounds and corner radius.
        N0.d_2.M(drawing, background, topLeft, size, CornerRadiusKt.CornerRadius(cornerRadius, cornerRadius), null, 240);
        N0.d_2.M(drawing, L0.x.c(0.25f, L0.x.d), bounds.f(), bounds.e(), CornerRadiusKt.CornerRadius(cornerRadius, cornerRadius),
            new Stroke(fDensity * 1.2f, 0.0f, 0, 0, null, 30), 224);

        // Dots near the four corners of the body
        float near = inset + cornerRadius;
        // Dot centres sit cornerRadius inside the body edges; with inset 4 and radius 16 the
        // top-left dot lands at (20, 20).
        float farX = innerRight - cornerRadius;
        float farY = innerBottom - cornerRadius;
        corners[0] = new Pair(Float.valueOf(near), Float.valueOf(near));
        corners[1] = new Pair(Float.valueOf(farX), Float.valueOf(near));
        corners[2] = new Pair(Float.valueOf(near), Float.valueOf(farY));
        corners[3] = new Pair(Float.valueOf(farX), Float.valueOf(farY));
        for (Pair cornerInfo : (List<Pair>) CollectionsKt.listOf(corners)) {
            float cornerX = ((Number) cornerInfo.getFirst()).floatValue();
            float cornerY = ((Number) cornerInfo.getSecond()).floatValue();
            N0.d_2.D0(drawing, L0.x.c(0.35f, L0.x.d), 2.5f * fDensity, OffsetKt.Offset(cornerX, cornerY), null, 120);
        }

        // The display spans 14 × fDensity in from each side, starts 7 × fDensity below the body
        // top and is 20 percent of fHeight tall.
        float labelGap = 14 * fDensity;
        float left = bounds.a_3;
        float mainY = 7 * fDensity + bounds.b;
        float right = bounds.c;
        float displayY = fHeight * 0.2f + mainY;
        long accent = this.color;
        long displayColor = L0.x.c(0.9f, accent);
        float mainX = left + labelGap;
        long displayTopLeft = OffsetKt.Offset(mainX, mainY);
        float displayWidth = right - labelGap - mainX;
        float displayHeight = displayY - mainY;
        long displaySize = SizeKt.Size(displayWidth, displayHeight);
        float displayRadius = 3 * fDensity;
        N0.d_2.M(drawing, displayColor, displayTopLeft, displaySize, CornerRadiusKt.CornerRadius(displayRadius, displayRadius), null, 240);
        Messages messages = Messages.INSTANCE;
        String info = Messages.itemLabel(text);
        long displayCenter = OffsetKt.Offset(displayWidth / 2.0f + mainX, displayHeight / 2.0f + mainY);
        long labelColor = L0.x.b;
        TapeScreens.drawLabelText(drawing, info, displayCenter, 11 * fDensity, labelColor);

        // The panel is inset by 16 percent of the canvas width on each side, starts 8 percent of
        // fHeight under the display and is 38 percent of fHeight tall.
        float panelInset = fCanvasWidth * 0.16f;
        float panelL = left + panelInset;
        float panelT = 0.08f * fHeight + displayY;
        float panelR = right - panelInset;
        Rect panelBounds = new Rect(panelL, panelT, panelR, 0.38f * fHeight + panelT);
        long panelColor = L0.x.c(0.85f, labelColor);
        float panelRadius = panelBounds.d() / 2.0f;
        N0.d_2.M(drawing, panelColor, panelBounds.f(), panelBounds.e(), CornerRadiusKt.CornerRadius(panelRadius, panelRadius), null, 240);
        long panelOutline = L0.x.c(0.2f, L0.x.d);
        float outlineRadius = panelBounds.d() / 2.0f;
        float thinStroke = 1 * fDensity;
        N0.d_2.M(drawing, panelOutline, panelBounds.f(), panelBounds.e(), CornerRadiusKt.CornerRadius(outlineRadius, outlineRadius),
            new Stroke(thinStroke, 0.0f, 0, 0, null, 30), 224);
        // Knob radii range between zeroH, 24 percent of panelBounds.d(), and handleH, 62 percent
        // of it; both knob centres sit 55 percent of that value in from the panel ends, at the y
        // from the low bits of panelBounds.c().
        float handleH = panelBounds.d() * 0.62f;
        float zeroH = panelBounds.d() * 0.24f;
        long leftHandle = OffsetKt.Offset(panelBounds.d() * 0.55f + panelL, Float.intBitsToFloat((int) ((panelBounds.c()) & 4294967295L)));
        long rightHandle = OffsetKt.Offset(panelR - panelBounds.d() * 0.55f, Float.intBitsToFloat((int) ((panelBounds.c()) & 4294967295L)));
        boolean flipped = this.mirrored;
        // mirrored flips the sign of angle's effect, so the same angle swings the knob sizes the
        // other way.
        double direction = flipped ? -0.5 : 0.5;
        Pair[] knobs = new Pair[2];
        // progress is 0.5 ± angle / 2; for angle in [-1, 1] it stays in [0, 1], and the two radii
        // always sum to spread plus twice zeroH.
        float progress = (float) (direction * angle + 0.5);
        float spread = handleH - zeroH;
        // Example: panelBounds.d() = 50 gives zeroH 12 and spread 19; angle 0.4 unmirrored gives
        // progress 0.7, so left radius 25.3 and right 17.7, and mirrored swaps them.
        float leftRadius = spread * progress + zeroH;
        float rightRadius = (1.0f - progress) * spread + zeroH;

        Path bridge = AndroidPath_androidKt.Path();
        // The bridge starts 0.2 of the left radius outward and one full radius below the left knob
        // centre, so its ends follow the knob sizes.
        bridge.moveTo(Float.intBitsToFloat((int) (leftHandle >> 32)) - leftRadius * 0.2f, Float.intBitsToFloat((int) (leftHandle & 4294967295L)) + leftRadius);
        float bridgeInset = fCanvasWidth * 0.2f;
        float bottom = bounds.d;
        float bridgeY = bottom - 0.12f * fHeight;
        bridge.lineTo(left + bridgeInset, bridgeY);
        bridge.lineTo(right - bridgeInset, bridgeY);
        bridge.lineTo(rightRadius * 0.2f + Float.intBitsToFloat((int) (rightHandle >> 32)), Float.intBitsToFloat((int) (rightHandle & 4294967295L)) + rightRadius);
        long knobColor = this.tint;
        float strokeWidth = fDensity * 1.6f;
        N0.d_2.G(drawing, bridge, L0.x.c(0.9f, knobColor), 0.0f, new Stroke(strokeWidth, 0.0f, 0, 0, null, 30), 52);

        knobs[0] = new Pair(new Offset(leftHandle), Float.valueOf(leftRadius));
        knobs[1] = new Pair(new Offset(rightHandle), Float.valueOf(rightRadius));
        for (Pair knob : (List<Pair>) CollectionsKt.listOf(knobs)) {
            long pos = ((Offset) knob.getFirst()).a_3;
            N0.d_2.D0(drawing, knobColor, ((Number) knob.getSecond()).floatValue(), pos, null, 120);
            // The hub is 90 percent of zeroH, smaller than either knob while progress stays in [0,
            // 1].
            float hubRadius = zeroH * 0.9f;
            N0.d_2.D0(drawing, ThemeColors.surfaceLight, hubRadius, pos, null, 120);
            // Six spokes, rotated by the phase
            for (int i = 0; i < 6; i++) {
                // Spokes sit pi/3 apart offset by phase, each running from 35 to 90 percent of the
                // hub radius; with hubRadius 10 a spoke spans radius 3.5 to 9.
                double ang = i * 3.141592653589793 / 3 + phase;
                long spokeColor = L0.x.c(0.75f, L0.x.b);
                float innerR = hubRadius * 0.35f;
                float startX = (float) Math.cos(ang) * innerR + Float.intBitsToFloat((int) (pos >> 32));
                long start = OffsetKt.Offset(startX, innerR * (float) Math.sin(ang) + Float.intBitsToFloat((int) (pos & 4294967295L)));
                float outerR = hubRadius * 0.9f;
                float endX = (float) Math.cos(ang) * outerR + Float.intBitsToFloat((int) (pos >> 32));
                N0.d_2.B0(drawing, spokeColor, start, OffsetKt.Offset(endX, outerR * (float) Math.sin(ang) + Float.intBitsToFloat((int) (pos & 4294967295L))), strokeWidth, 496);
            }
            N0.d_2.D0(drawing, L0.x.c(0.8f, L0.x.b), 0.3f * hubRadius, pos, null, 120);
        }

        Path pedestal = AndroidPath_androidKt.Path();
        // The pedestal path rises from the bottom at centerX ± bridgeInset to centerX ± 14 percent
        // of the width, 16 percent of fHeight above the bottom.
        pedestal.moveTo(Float.intBitsToFloat((int) ((bounds.c()) >> 32)) - bridgeInset, bottom);
        float centerX = Float.intBitsToFloat((int) ((bounds.c()) >> 32));
        float pedestalHalf = fCanvasWidth * 0.14f;
        float pedestalTop = bottom - 0.16f * fHeight;
        pedestal.lineTo(centerX - pedestalHalf, pedestalTop);
        pedestal.lineTo(Float.intBitsToFloat((int) ((bounds.c()) >> 32)) + pedestalHalf, pedestalTop);
        pedestal.lineTo(Float.intBitsToFloat((int) ((bounds.c()) >> 32)) + bridgeInset, bottom);
        N0.d_2.G(drawing, pedestal, L0.x.c(0.2f, L0.x.d), 0.0f, new Stroke(thinStroke, 0.0f, 0, 0, null, 30), 52);

        // mirrored picks which of two two-character strings is shown; it is centred at centerX, 25
        // percent of fHeight above the bottom, in the accent colour.
        if (startValue != null && endValue == null) {
            String label = flipped ? "\u25b6\u25b6" : "\u25c0\u25c0";
            long textPos = OffsetKt.Offset(Float.intBitsToFloat((int) ((bounds.c()) >> 32)), bottom - fHeight * 0.25f);
            TapeScreens.drawLabelText(drawing, label, textPos, 12 * fDensity, accent);
        }

        return Unit.INSTANCE;
    }
}
