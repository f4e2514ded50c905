package app.ui2;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Fills its area, attaches MapGestureHandler for pointer input and draws through ChartDrawer.
 */
public final class MapOverlayContent implements Function2 {
    public final ModSub playerPoint;
    public final double accuracy;
    public final MutableState offsetState;
    public final Pair targetPoint;
    public final double distance;

    public MapOverlayContent(ModSub origin, double zoom, MutableState offsetState, Pair pair, double scale) {
        this.playerPoint = origin;
        this.accuracy = zoom;
        this.offsetState = offsetState;
        this.targetPoint = pair;
        this.distance = scale;
    }

    // Moves a screen position by the distance of (lat, lon) from the origin, in pixels.
    public static final long offsetPosition(long position, ModSub origin, double metersPerDegreeLon, double scale, double lat, double lon) {
        // Longitude uses the caller's meters per degree, and latitude uses a fixed 111320 m per
        // degree. The latitude term is subtracted because screen y grows downward. For example,
        // 0.001° north at scale 1 moves about 111 px up.
        return a.a_2.d(K0.c_2.f(position) + (float) ((lon - origin.lon) * metersPerDegreeLon * scale),
                K0.c_2.g(position) - (float) ((lat - origin.lat) * 111320.0 * scale));
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer.D()) {
            composer.R();
        } else {
            FillElement fill = androidx.compose.foundation.layout.d_2.c;
            composer.X(-257185395);
            Object semanticsBlock = composer.M();
            s0.O_2 empty = s0.l_2.a;
            // A new block is made only when composer.M() returned s0.l_2.a. Otherwise the returned
            // object is reused.
            if (semanticsBlock == empty) {
                semanticsBlock = new StateCollector5(4);
                composer.h0(semanticsBlock);
            }
            Function1 semantics = (Function1) semanticsBlock;
            composer.q(false);
            Modifier baseModifier = j1.m_2.b(fill, false, semantics);
            ModSub origin = this.playerPoint;
            Integer modId = origin.modId;
            composer.X(-257182653);
            boolean changed = composer.i(origin);
            double zoom = this.accuracy;
            boolean changed2 = changed | composer.c(zoom);
            MutableState offset = this.offsetState;
            boolean changed3 = changed2 | composer.g(offset);
            Object gestureBlock = composer.M();
            // Rebuilt when any check on origin, accuracy or offsetState returns true, or when
            // nothing is stored yet. The non-short-circuit | keeps every check running.
            if (changed3 || gestureBlock == empty) {
                MapGestureHandler handler = new MapGestureHandler(origin, this.accuracy, offset, null);
                composer.h0(handler);
                gestureBlock = handler;
            }
            Function2 gestures = (Function2) gestureBlock;
            composer.q(false);
            Modifier pointerModifier = W0.y_2.a(baseModifier, modId, gestures);
            composer.X(-257168281);
            // Same rule for the drawer, with the target point and distance added. A change in any
            // of the four rebuilds it.
            boolean drawChanged = composer.i(origin) | composer.c(zoom) | composer.g(this.targetPoint) | composer.c(this.distance);
            Object drawBlock = composer.M();
            if (drawChanged || drawBlock == empty) {
                drawBlock = new ChartDrawer(this.targetPoint, this.distance, origin, this.accuracy);
                composer.h0(drawBlock);
            }
            Function1 draw = (Function1) drawBlock;
            composer.q(false);
            y2.z_2.e(pointerModifier, draw, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
