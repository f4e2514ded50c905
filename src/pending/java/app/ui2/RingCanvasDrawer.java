/*
 * Draw lambda for a ring split into turnState.sectorCount sectors. From the canvas size it derives
 * a center, an outer radius and an inner radius. Inside a saved drawing state, it then issues
 * calls for the completed sectors, the partial current sector, one line per sector boundary and
 * three circles at the two radii. In dark mode with a TextMeasurer, it then lays out the numbers
 * 1..sectorCount halfway between the radii and draws a needle whose angle follows progress within
 * rangeStart..rangeEnd.
 */
package app.ui2;

import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.Stroke;
import androidx.compose.ui.text.TextMeasurer;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Draws the turn ring: sector arcs, tick lines and circles; in dark mode also
// the sector numbers and a progress needle.
public final class RingCanvasDrawer implements Function1 {
    public final TurnState ringData;
    public final float dotSize;
    public final TextMeasurer textMeasurer;
    public final TextStyle textStyle;
    public final long ringColor;
    public final long lineColor;
    public final long highlightColor;
    public final boolean dark;

    public RingCanvasDrawer(boolean dark, TurnState turnState, float dotSize, TextMeasurer textMeasurer, TextStyle textStyle, long ringColor, long lineColor, long highlightColor) {
        this.dark = dark;
        this.ringData = turnState;
        this.dotSize = dotSize;
        this.textMeasurer = textMeasurer;
        this.textStyle = textStyle;
        this.ringColor = ringColor;
        this.lineColor = lineColor;
        this.highlightColor = highlightColor;
    }

    @Override
    public final Object invoke(Object obj) {
        // dotSize is not used as a size. It is handed, together with center, to the transform call
        // before any sector is issued.
        float rotation = this.dotSize;
        long fillColor = this.highlightColor;
        DrawScopeJ drawScope = new DrawScopeJ((DrawScope) obj);
        float width = p2.a_2.b(drawScope, "$this$Canvas");
        // center is half the width and half the height, with the height taken from the low 32 bits
        // of the packed value.
        long center = OffsetKt.Offset(width / 2.0F, Float.intBitsToFloat((int) (drawScope.d() & 4294967295L)) / 2.0F);
        float density = drawScope.b();
        // The stroke is 3 dp in dark mode and 1.5 dp otherwise.
        float strokeWidth = (this.dark ? 3.0F : 1.5F) * density;
        // The outer radius is half the shorter side, minus half the stroke, minus another 4 dp in
        // dark mode. For example, a 200x300 px canvas at density 2 in dark mode gives 100 - 3 - 8
        // = 89 px.
        float radius = Math.min(Float.intBitsToFloat((int) (drawScope.d() >> 32)), Float.intBitsToFloat((int) (drawScope.d() & 4294967295L))) / 2.0F - strokeWidth / 2.0F - (this.dark ? 4.0F * density : 0.0F);
        // The inner radius is 16 dp in dark mode and 3 dp otherwise, e.g. 32 px at density 2 in
        // dark mode.
        float innerRadius = (this.dark ? 16.0F : 3.0F) * density;
        TurnState turnState = this.ringData;
        long ringColor = this.ringColor;
        H2.m_2 drawContext = drawScope.H();
        // The value read here is passed to B.d_2.v on both the normal path and the exception path,
        // pairing that call with the state opened on the next line.
        long savedSize = drawContext.u();
        drawContext.k().m();
        int sectorCount;
        try {
            ((d3.i_2) drawContext.N).z(rotation, center);
            sectorCount = turnState.sectorCount;
            for (int i = 0; i < sectorCount; i++) {
                // Each sector below completedSectors gets the full sweep of 360 / sectorCount
                // degrees with factor 0.35 (0.22 in dark mode); for example, 8 sectors give 45
                // degrees each.
                if (i < turnState.completedSectors()) {
                    long color = L0.x.c(this.dark ? 0.22F : 0.35F, ringColor);
                    float startAngle = CycleStatsScreens.sectorAngle(sectorCount, i);
                    // The topLeft offset and a square of side 2 * radius enclose the circle around
                    // center.
                    long topLeft = OffsetKt.Offset(Float.intBitsToFloat((int) (center >> 32)) - radius, Float.intBitsToFloat((int) (center & 4294967295L)) - radius);
                    float diameter = 2.0F * radius;
                    N0.d_2.J(drawScope, color, startAngle, 360.0F / sectorCount, true, topLeft, SizeKt.Size(diameter, diameter), null, 960);
                } else if (i == turnState.completedSectors() && turnState.currentFraction() > 0.0) {
                    long color = L0.x.c(this.dark ? 0.5F : 0.7F, ringColor);
                    float startAngle = CycleStatsScreens.sectorAngle(sectorCount, i);
                    // The sweep scales a full sector by the fraction; for example, 8 sectors and
                    // fraction 0.5 give 22.5 degrees.
                    float sweep = (float) (360.0 / sectorCount * turnState.currentFraction());
                    long topLeft = OffsetKt.Offset(Float.intBitsToFloat((int) (center >> 32)) - radius, Float.intBitsToFloat((int) (center & 4294967295L)) - radius);
                    float diameter = 2.0F * radius;
                    N0.d_2.J(drawScope, color, startAngle, sweep, true, topLeft, SizeKt.Size(diameter, diameter), null, 960);
                }
            }
            for (int i = 0; i < sectorCount; i++) {
                // Boundary i sits at sectorAngle(sectorCount, i), converted to radians for cos and
                // sin.
                double angle = Math.toRadians(CycleStatsScreens.sectorAngle(sectorCount, (double) i));
                long tickColor = L0.x.c(0.7F, ringColor);
                // The line for each boundary runs from innerRadius out to radius along that angle,
                // offset by center.
                long start = OffsetKt.Offset((float) Math.cos(angle) * innerRadius + Float.intBitsToFloat((int) (center >> 32)), innerRadius * (float) Math.sin(angle) + Float.intBitsToFloat((int) (center & 4294967295L)));
                long end = OffsetKt.Offset((float) Math.cos(angle) * radius + Float.intBitsToFloat((int) (center >> 32)), radius * (float) Math.sin(angle) + Float.intBitsToFloat((int) (center & 4294967295L)));
                N0.d_2.B0(drawScope, tickColor, start, end, (this.dark ? 1.5F : 1.0F) * density, 496);
            }
            // Three calls at center: the outer radius with a strokeWidth Stroke, innerRadius in
            // highlightColor with no Stroke, then innerRadius again with a thinner Stroke.
            N0.d_2.D0(drawScope, ringColor, radius, center, new Stroke(strokeWidth, 0.0F, 0, 0, null, 30), 104);
            N0.d_2.D0(drawScope, fillColor, innerRadius, center, null, 120);
            N0.d_2.D0(drawScope, ringColor, innerRadius, center, new Stroke((this.dark ? 1.5F : 1.0F) * density, 0.0F, 0, 0, null, 30), 104);
        } catch (Throwable th) {
            B.d_2.v(drawContext, savedSize);
            throw th;
        }
        // The saved state is restored before the labels, so the transform applied above does not
        // affect them.
        B.d_2.v(drawContext, savedSize);
        if (this.dark) {
            TextMeasurer measurer = this.textMeasurer;
            if (measurer != null) {
                // Labels sit halfway between the radii; for example, (89 + 32) / 2 = 60.5 px.
                float labelRadius = (radius + innerRadius) / 2.0F;
                for (int i = 0; i < sectorCount; i++) {
                    // Adding 0.5 aims at the middle of sector i instead of its boundary.
                    double angle = Math.toRadians(CycleStatsScreens.sectorAngle(sectorCount, i + 0.5));
                    // Labels are 1-based, so the first sector shows 1.
                    String label = String.valueOf(i + 1);
                    // Sectors beyond completedSectors get 0.45 with ringColor and the rest get
                    // 1.0, so the sector equal to completedSectors takes 1.0.
                    long labelColor = L0.x.c(i > turnState.completedSectors() ? 0.45F : 1.0F, ringColor);
                    androidx.compose.ui.text.TextLayoutResult layout = l1.E_2.a(measurer, label, l1.G_2.a(this.textStyle, labelColor, null, 0L, null, null, 0, 16777214), 0L, 1020);
                    float x = (float) Math.cos(angle) * labelRadius + Float.intBitsToFloat((int) (center >> 32));
                    long size = layout.c;
                    // The layout's packed size is split into a high int and a low int, used as the
                    // label width and height.
                    float labelWidth = (int) (size >> 32);
                    float y = (float) Math.sin(angle) * labelRadius + Float.intBitsToFloat((int) (center & 4294967295L));
                    float labelHeight = (int) (size & 0xffffffffL);
                    // Subtracting half the width and height centres the label on the point at
                    // labelRadius.
                    long topLeft = OffsetKt.Offset(x - labelWidth / 2.0F, y - labelHeight / 2.0F);
                    long color = L0.x.h;
                    l1.B_2 input = layout.a_3;
                    TextStyle style = input.b;
                    l1.y_2 spanStyle = style.a_3;
                    L0.U_2 shadow = spanStyle.n;
                    H2.m_2 labelContext = drawScope.H();
                    long labelSavedSize = labelContext.u();
                    labelContext.k().m();
                    try {
                        d3.i_2 transform = (d3.i_2) labelContext.N;
                        transform.B(Float.intBitsToFloat((int) (topLeft >> 32)), Float.intBitsToFloat((int) (topLeft & 4294967295L)));
                        if (layout.d() && input.f != 3) {
                            ((H2.m_2) transform.N).k().i(0.0F, 0.0F, labelWidth, labelHeight, 1);
                        }
                        L0.s_2 brush = spanStyle.a.b();
                        l1.n_2 paragraph = layout.b;
                        androidx.compose.ui.text.style.TextDecoration decoration = spanStyle.m;
                        N0.c_2 drawStyle = spanStyle.o;
                        float alpha = Float.NaN;
                        if (brush != null && color == 16L) {
                            L0.u_2 canvas = drawScope.H().k();
                            // Float.isNaN(Float.NaN) is always true, so in this branch alpha
                            // always comes from spanStyle.a.c().
                            if (Float.isNaN(Float.NaN)) {
                                alpha = spanStyle.a.c();
                            }
                            paragraph.h(canvas, brush, alpha, shadow, decoration, drawStyle);
                        } else {
                            L0.u_2 canvas = drawScope.H().k();
                            // A color equal to 16L is replaced by style.b() before the paragraph
                            // call.
                            if (color == 16L) {
                                color = style.b();
                            }
                            paragraph.g(canvas, l5.d_2.B(Float.NaN, color), shadow, decoration, drawStyle);
                        }
                    } catch (Throwable th) {
                        B.d_2.v(labelContext, labelSavedSize);
                        throw th;
                    }
                    B.d_2.v(labelContext, labelSavedSize);
                }
                double progress = turnState.progress;
                double rangeStart = turnState.rangeStart;
                // Progress is normalised over rangeStart..rangeEnd, clamped to 0..1 and scaled by
                // sectorCount, so it maps like a boundary index. For example, range 0..100,
                // progress 25 and 8 sectors give position 2.0.
                double needleAngle = Math.toRadians(CycleStatsScreens.sectorAngle(sectorCount,
                        Math.min(1.0, Math.max(0.0, (progress - rangeStart) / (turnState.rangeEnd - rangeStart))) * sectorCount));
                // The needle reaches 4 dp past radius, into the 4 dp that dark mode subtracted
                // from radius above.
                float needleLength = 4 * density + radius;
                long tip = OffsetKt.Offset((float) Math.cos(needleAngle) * needleLength + Float.intBitsToFloat((int) (center >> 32)), needleLength * (float) Math.sin(needleAngle) + Float.intBitsToFloat((int) (center & 4294967295L)));
                long needleColor = this.lineColor;
                // Both calls use lineColor: this one takes center, tip and a 2 dp width, the next
                // a 3 dp radius at center.
                N0.d_2.B0(drawScope, needleColor, center, tip, 2.0F * density, 480);
                N0.d_2.D0(drawScope, needleColor, 3 * density, center, null, 120);
            }
        }
        return Unit.INSTANCE;
    }
}
