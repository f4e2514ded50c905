/*
 * Composes a full-size map canvas that has semantics, gesture handling and drawing. Each of the
 * three blocks is kept in the composer's remembered slots and rebuilt only when its keys change.
 * The gesture handler is keyed on the origin point, the accuracy value and the offset state. The
 * draw block is keyed on those points and the two doubles. offsetPosition is a static helper that
 * turns a latitude and longitude difference from the origin into a pixel shift of a packed screen
 * offset.
 */
package app.ui2;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.CanvasKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt;
import androidx.compose.ui.semantics.SemanticsModifierKt;

public final class MapOverlayContent implements Function2 {
    public final ModSub playerPoint;
    public final double accuracy;
    public final MutableState offsetState;
    public final Pair targetPoint;
    public final double distance;

    /**
     * The parameters zoom and scale are stored as accuracy and distance.
     */
    public MapOverlayContent(ModSub origin, double zoom, MutableState offsetState, Pair pair, double scale) {
        this.playerPoint = origin;
        this.accuracy = zoom;
        this.offsetState = offsetState;
        this.targetPoint = pair;
        this.distance = scale;
    }

    // Moves a screen position by the distance of (lat, lon) from the origin, in pixels.
    public static final long offsetPosition(long position, ModSub origin, double metersPerDegreeLon, double scale, double lat, double lon) {
        // A packed offset keeps x in the high 32 bits and y in the low 32. x grows eastward by lon
        // difference times metersPerDegreeLon times scale. For example, 0.001 times 70000 times
        // 0.5 gives +35 px. y uses a fixed 111320 m per degree of latitude and is subtracted, so
        // moving north moves up the screen. 0.001 degrees at scale 2 gives -222.64 px.
        return OffsetKt.Offset(Float.intBitsToFloat((int) (position >> 32)) + (float) ((lon - origin.lon) * metersPerDegreeLon * scale),
                Float.intBitsToFloat((int) (position & 4294967295L)) - (float) ((lat - origin.lat) * 111320.0 * scale));
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // This is the Compose skip check. Low bits equal to 2 together with a skipping composer
        // mean no input changed, so the whole body is skipped.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Modifier fill = SizeKt.fillMaxSize(Modifier.Companion, 1.0f);
            // Each remembered block sits in its own replace group with a fixed key. Slots are read
            // by position inside the group, so the groups must keep this order.
            composer.startReplaceGroup(-257185395);
            Object semanticsBlock = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // A new block is made only when composer.rememberedValue() returned Composer.Empty. Otherwise the returned
            // object is reused.
            if (semanticsBlock == empty) {
                semanticsBlock = new StateCollector5(4);
                composer.updateRememberedValue(semanticsBlock);
            }
            Function1 semantics = (Function1) semanticsBlock;
            composer.endReplaceGroup();
            // Semantics are added to the full-size modifier with mergeDescendants false.
            Modifier baseModifier = SemanticsModifierKt.semantics(fill, false, semantics);
            ModSub origin = this.playerPoint;
            Integer modId = origin.modId;
            composer.startReplaceGroup(-257182653);
            // Each key is checked with a non-short-circuit |. Every changed call reads a slot, and
            // skipping one would shift the slots read after it.
            boolean changed = composer.changedInstance(origin);
            double zoom = this.accuracy;
            boolean changed2 = changed | composer.changed(zoom);
            MutableState offset = this.offsetState;
            boolean changed3 = changed2 | composer.changed(offset);
            Object gestureBlock = composer.rememberedValue();
            if (changed3 || gestureBlock == empty) {
                // A new handler is built from the current origin, accuracy and offset state
                // whenever any of them changes. The handler is then stored in the slot for later
                // passes.
                MapGestureHandler handler = new MapGestureHandler(origin, this.accuracy, offset, null);
                composer.updateRememberedValue(handler);
                gestureBlock = handler;
            }
            Function2 gestures = (Function2) gestureBlock;
            composer.endReplaceGroup();
            // pointerInput is keyed on modId, so its gesture coroutine restarts when that key
            // changes.
            Modifier pointerModifier = SuspendingPointerInputFilterKt.pointerInput(baseModifier, modId, gestures);
            composer.startReplaceGroup(-257168281);
            // The draw block is rebuilt when any of four values changes: the origin, the accuracy,
            // the target pair or the distance.
            boolean drawChanged = composer.changedInstance(origin) | composer.changed(zoom) | composer.changed(this.targetPoint) | composer.changed(this.distance);
            Object drawBlock = composer.rememberedValue();
            if (drawChanged || drawBlock == empty) {
                drawBlock = new ChartDrawer(this.targetPoint, this.distance, origin, this.accuracy);
                composer.updateRememberedValue(drawBlock);
            }
            Function1 draw = (Function1) drawBlock;
            composer.endReplaceGroup();
            CanvasKt.Canvas(pointerModifier, draw, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
