package app.ui2;

import androidx.compose.foundation.layout.FillElement;

import java.util.ArrayList;

/**
 * Fills its space with a canvas that draws points and mission through a RoutePolylineDraw.
 */
public final class MapComposable implements K4.e_2 {
    public final double minLat;
    public final ArrayList points;
    public final double maxLat;
    public final double minLon;
    public final double maxLon;
    public final ModMission mission;

    public MapComposable(double minLat, double maxLat, double minLon, double maxLon, ArrayList points, ModMission mission) {
        this.minLat = minLat;
        this.points = points;
        this.maxLat = maxLat;
        this.minLon = minLon;
        this.maxLon = maxLon;
        this.mission = mission;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        s0.o_2 composer = (s0.o_2) composerArg;
        // When changed & 3 equals 2 and composer.D() is true, this pass only calls composer.R()
        // and builds no modifier or drawer.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.D()) {
            composer.R();
        }
        else {
            FillElement fillElement = androidx.compose.foundation.layout.d_2.c;
            composer.X(1598232975);
            Object semantics = composer.M();
            s0.O_2 empty = s0.l_2.a;
            // The semantics callback is built on first composition and reused from the slot
            // afterwards.
            if (semantics == empty) {
                semantics = new SemanticsCallbacks(3);
                composer.h0(semantics);
            }
            K4.c_2 semanticsBlock = (K4.c_2) semantics;
            composer.q(false);
            E0.o_2 modifier = j1.m_2.b(fillElement, false, semanticsBlock);
            composer.X(1598235225);
            // Bitwise | makes every comparison call run. Any true result, or an empty slot,
            // rebuilds the drawer.
            boolean z = composer.c(this.minLat) | composer.i(this.points) | composer.c(this.maxLat) | composer.c(this.minLon) | composer.c(this.maxLon) | composer.i(this.mission);
            Object drawer = composer.M();
            if (z || drawer == empty) {
                // The four doubles map by position to the drawer's metersPerPixel, originLon,
                // originLat and refLat, in this order.
                drawer = new RoutePolylineDraw(this.minLat, this.maxLat, this.minLon, this.maxLon, this.points, this.mission);
                composer.h0(drawer);
            }
            K4.c_2 onDraw = (K4.c_2) drawer;
            composer.q(false);
            y2.z_2.e(modifier, onDraw, composer, 0);
        }
        return x4.n_2.a;
    }
}
