package app.ui2;

import android.graphics.DashPathEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the points as dots around a centre point, joined by a dashed line when style.ordered
 * holds.
 */
public final class RoutePolylineDraw implements K4.c_2 {
    public final double metersPerPixel;
    public final ArrayList points;
    public final ModMission style;
    public final double originLon;
    public final double originLat;
    public final double refLat;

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
        N0.d_2 scope = (N0.d_2) drawScope;
        float f = p2.a_2.b(scope, "$this$Canvas");
        long offset = a.a_2.d(f / 2.0f, K0.f_2.c(scope.d()) / 2.0f);
        // Radius in pixels is half the shorter side minus scope.z(10), leaving a margin at the
        // border.
        float usable = Math.min(K0.f_2.e(scope.d()), K0.f_2.c(scope.d())) / 2.0f - scope.z(10);
        // An offset of exactly metersPerPixel lands on the usable radius. For example, usable 300
        // and metersPerPixel 1500 give 0.2 per meter.
        double scale = usable / this.metersPerPixel;
        ArrayList projected = new ArrayList(y4.n_2.Q(this.points, 10));
        for (Object item : this.points) {
            x4.g_2 pair = (x4.g_2) item;
            double latDeg = ((Number) pair.M).doubleValue();
            double lonDeg = ((Number) pair.N).doubleValue();
            // originLat acts as the meters per degree of longitude here, multiplying the degree
            // difference directly.
            float dx = (float) ((lonDeg - this.originLon) * this.originLat * scale);
            // 111320 is about the number of meters in one degree of latitude.
            float dy = (float) ((latDeg - this.refLat) * 111320.0 * scale);
            // Screen y grows downward, so northward offsets are subtracted.
            projected.add(new K0.c_2(a.a_2.d(K0.c_2.f(offset) + dx, K0.c_2.g(offset) - dy)));
        }
        // A line needs two or more points. Otherwise only the dots are drawn.
        if (this.style.ordered && projected.size() > 1) {
            L0.k_2 path = L0.s_2.h();
            path.h(K0.c_2.f(((K0.c_2) projected.get(0)).a_3), K0.c_2.g(((K0.c_2) projected.get(0)).a_3));
            for (Object item : (List) y4.m_2.Z(projected, 1)) {
                long point = ((K0.c_2) item).a_3;
                path.g(K0.c_2.f(point), K0.c_2.g(point));
            }
            long lineColor = L0.x.c(0.6f, Theme.darkColors.accent);
            float lineWidth = scope.z(1.5f);
            float[] intervals = {scope.z(4), scope.z(3)};
            DashPathEffect effect = new DashPathEffect(intervals, 0.0f);
            L0.l_2 pathEffect = new L0.l_2(effect);
            N0.d_2.G(scope, path, lineColor, 0.0f, new N0.g_2(lineWidth, 0.0f, 0, 0, pathEffect, 14), 52);
        }
        int count = projected.size();
        int index = 0;
        // Dots are drawn after the line so they sit on top. Each is a filled circle, then an
        // outline of the same radius.
        while (index < count) {
            Object item = projected.get(index);
            ++index;
            long pixel = ((K0.c_2) item).a_3;
            long fillColor = L0.x.b;
            float dotSize = 5;
            N0.d_2.D0(scope, fillColor, scope.z(dotSize), pixel, null, 120);
            long outlineColor = Theme.darkColors.accent;
            float radius = scope.z(dotSize);
            float outlineSize = 2;
            float outlineWidth = scope.z(outlineSize);
            N0.d_2.D0(scope, outlineColor, radius, pixel, new N0.g_2(outlineWidth, 0.0f, 0, 0, null, 30), 104);
        }
        return x4.n_2.a;
    }
}
