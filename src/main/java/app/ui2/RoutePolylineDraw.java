/*
 * Draws a list of coordinate pairs on a Canvas around the center of the drawing area. Each pair is
 * projected to a pixel offset and boxed into a list. If the style is ordered and there are at
 * least two points, the pixels are joined by a dashed path. Each point is then marked with a
 * filled mark and an accent outline. An empty list draws nothing.
 */
package app.ui2;

import android.graphics.DashPathEffect;

import java.util.ArrayList;
import java.util.List;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.AndroidPath_androidKt;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import N0.Stroke;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import app.ui2.JavaFields.Theme;

public final class RoutePolylineDraw implements Function1 {
    public final double metersPerPixel;
    public final ArrayList points;
    public final ModMission style;
    public final double originLon;
    public final double originLat;
    public final double refLat;

    /**
     * Positional values come straight from MapComposable's four doubles, in the order shown.
     */
    public RoutePolylineDraw(double metersPerPixel, double originLon, double originLat, double refLat, ArrayList points, ModMission style) {
        this.metersPerPixel = metersPerPixel;
        this.points = points;
        this.style = style;
        this.originLon = originLon;
        this.originLat = originLat;
        this.refLat = refLat;
    }

    @Override
    public final Object invoke(Object drawScope) {
        DrawingScope scope = new DrawingScope((DrawScope) drawScope);
        float f = p2.a_2.b(scope, "$this$Canvas");
        // x comes from halving the value returned by p2.a_2.b, and y from halving the low 32 bits
        // of scope.d(), which is the height half of a packed Compose Size.
        long offset = OffsetKt.Offset(f / 2.0f, Float.intBitsToFloat((int) (scope.d() & 4294967295L)) / 2.0f);
        // Half the smaller side, minus scope.z(10), gives the room the points may use; the high 32
        // bits of scope.d() hold the width.
        float usable = Math.min(Float.intBitsToFloat((int) (scope.d() >> 32)), Float.intBitsToFloat((int) (scope.d() & 4294967295L))) / 2.0f - scope.z(10);
        // Example: 300 usable pixels with metersPerPixel 1500 gives a scale of 0.2.
        double scale = usable / this.metersPerPixel;
        ArrayList projected = new ArrayList(CollectionsKt.collectionSizeOrDefault(this.points, 10));
        for (Object item : this.points) {
            Pair pair = (Pair) item;
            // The first element of each pair is taken as latitude and the second as longitude.
            double latDeg = ((Number) pair.getFirst()).doubleValue();
            double lonDeg = ((Number) pair.getSecond()).doubleValue();
            float dx = (float) ((lonDeg - this.originLon) * this.originLat * scale);
            // Screen y grows downward, so dy is subtracted: a point 0.001 above refLat at scale
            // 0.2 gets dy = 0.001 × 111320 × 0.2 = 22.264 and sits about 22 pixels above center.
            float dy = (float) ((latDeg - this.refLat) * 111320.0 * scale);
            projected.add(OffsetUtil.box(OffsetKt.Offset(Float.intBitsToFloat((int) (offset >> 32)) + dx, Float.intBitsToFloat((int) (offset & 4294967295L)) - dy)));
        }
        // A single point draws no line, and an unordered style skips the line entirely.
        if (this.style.ordered && projected.size() > 1) {
            Path path = AndroidPath_androidKt.Path();
            path.moveTo(Float.intBitsToFloat((int) ((OffsetUtil.packed(projected.get(0))) >> 32)), Float.intBitsToFloat((int) ((OffsetUtil.packed(projected.get(0))) & 4294967295L)));
            for (Object item : (List) CollectionsKt.drop(projected, 1)) {
                long point = OffsetUtil.packed(item);
                path.lineTo(Float.intBitsToFloat((int) (point >> 32)), Float.intBitsToFloat((int) (point & 4294967295L)));
            }
            long lineColor = L0.x.c(0.6f, Theme.darkColors.accent);
            float lineWidth = scope.z(1.5f);
            // DashPathEffect takes alternating on and off lengths, so dashes are scope.z(4) long
            // with scope.z(3) gaps.
            float[] intervals = {scope.z(4), scope.z(3)};
            DashPathEffect effect = new DashPathEffect(intervals, 0.0f);
            L0.l_2 pathEffect = new L0.l_2(effect);
            N0.d_2.G(scope, path, lineColor, 0.0f, new Stroke(lineWidth, 0.0f, 0, 0, pathEffect, 14), 52);
        }
        // Markers are drawn after the path so they cover the line ends.
        int count = projected.size();
        int index = 0;
        while (index < count) {
            Object item = projected.get(index);
            ++index;
            long pixel = OffsetUtil.packed(item);
            long fillColor = L0.x.b;
            float dotSize = 5;
            // The fill is drawn before the outline, so the accent ring stays on top of it.
            N0.d_2.D0(scope, fillColor, scope.z(dotSize), pixel, null, 120);
            long outlineColor = Theme.darkColors.accent;
            float radius = scope.z(dotSize);
            float outlineSize = 2;
            float outlineWidth = scope.z(outlineSize);
            N0.d_2.D0(scope, outlineColor, radius, pixel, new Stroke(outlineWidth, 0.0f, 0, 0, null, 30), 104);
        }
        return Unit.INSTANCE;
    }
}
