/*
 * Composes a Canvas that fills its space, with a semantics block attached, and draws a list of
 * points through RoutePolylineDraw. The semantics callbacks are remembered once per slot. The
 * drawer is remembered too, and rebuilt only when one of the four doubles, the point list or the
 * mission changes.
 */
package app.ui2;

import androidx.compose.foundation.layout.SizeKt;

import java.util.ArrayList;
import androidx.compose.foundation.CanvasKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MapComposable implements Function2 {
    public final double minLat;
    public final ArrayList points;
    public final double maxLat;
    public final double minLon;
    public final double maxLon;
    public final ModMission mission;

    /**
     * The four doubles go to RoutePolylineDraw in constructor order, where they fill
     * metersPerPixel, originLon, originLat and refLat in turn.
     */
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
        Composer composer = (Composer) composerArg;
        // When changed & 3 equals 2 and composer.getSkipping() is true, this pass only calls composer.skipToGroupEnd()
        // and builds no modifier or drawer.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        else {
            Modifier fillElement = SizeKt.fillMaxSize(Modifier.Companion, 1.0f);
            // The group keys 1598232975 and 1598235225 must stay distinct and fixed, so each
            // remembered slot is found again on recomposition.
            composer.startReplaceGroup(1598232975);
            Object semantics = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // The semantics block depends on no input, so it is created only on first composition
            // and then reused.
            if (semantics == empty) {
                semantics = new SemanticsCallbacks(3);
                composer.updateRememberedValue(semantics);
            }
            Function1 semanticsBlock = (Function1) semantics;
            composer.endReplaceGroup();
            Modifier modifier = SemanticsModifierKt.semantics(fillElement, false, semanticsBlock);
            composer.startReplaceGroup(1598235225);
            // Bitwise | instead of || makes every changed call run, so the composer records all
            // six inputs on each pass. Short-circuiting would leave later inputs unrecorded and
            // misreport them next time.
            boolean z = composer.changed(this.minLat) | composer.changedInstance(this.points) | composer.changed(this.maxLat) | composer.changed(this.minLon) | composer.changed(this.maxLon) | composer.changedInstance(this.mission);
            Object drawer = composer.rememberedValue();
            // A new drawer is built on first composition or when any input changed; otherwise
            // Canvas gets the same remembered instance.
            if (z || drawer == empty) {
                drawer = new RoutePolylineDraw(this.minLat, this.maxLat, this.minLon, this.maxLon, this.points, this.mission);
                composer.updateRememberedValue(drawer);
            }
            Function1 onDraw = (Function1) drawer;
            composer.endReplaceGroup();
            CanvasKt.Canvas(modifier, onDraw, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
