/*
 * Composable content that fills its available size with a Canvas drawn by a PathDrawer built from
 * the path spec, positions, horizontal padding and bottom padding. The drawer is remembered inside
 * a replace group, so recompositions with unchanged inputs keep the same draw lambda.
 */
package app.ui2;

import androidx.compose.foundation.layout.SizeKt;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.CanvasKt;
import androidx.compose.runtime.Composer;

public final class FillColumnInvoker implements Function2 {
    public final PathSpec $pathSpec;
    public final List $positions;
    public final float $xPad;
    public final float $bottomPad;

    public FillColumnInvoker(PathSpec pathSpec, List list, float f, float f2) {
        this.$pathSpec = pathSpec;
        this.$positions = list;
        this.$xPad = f;
        this.$bottomPad = f2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Skips the whole body when the low two flag bits are 2 and the composer reports that it
        // may skip.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
            androidx.compose.ui.Modifier fillElement = SizeKt.fillMaxSize(androidx.compose.ui.Modifier.Companion, 1.0f);
            composer.startReplaceGroup(1898812668);
            // Uses non-short-circuit | so every changed call runs each time; each one records its
            // input in the composer's slot table, and skipping one would shift the slots read
            // later.
            boolean changed = composer.changedInstance(this.$pathSpec) | composer.changedInstance(this.$positions) | composer.changed(this.$xPad) | composer.changed(this.$bottomPad);
            Object rememberedValue = composer.rememberedValue();
            // A new PathDrawer is built only when an input changed or rememberedValue() returned Composer.Empty.
            // Otherwise the held one is reused.
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new PathDrawer(this.$pathSpec, this.$positions, this.$xPad, this.$bottomPad);
                composer.updateRememberedValue(rememberedValue);
            }
            Function1 modTurnIndicator = (Function1) rememberedValue;
            composer.endReplaceGroup();
            CanvasKt.Canvas(fillElement, modTurnIndicator, composer, 6);
            return Unit.INSTANCE;
        }
        composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
