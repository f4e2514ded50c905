/*
 * Composable callback that redraws the map from buffer at the captured scale and quality each time
 * it is invoked with a Composer.
 */
package app.ui2;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class CaptureAction implements Function2 {
    public final ModSub buffer;
    public final double scale;
    public final float quality;

    public CaptureAction(ModSub modsub, double v, float v2, int i) {
        this.buffer = modsub;
        this.scale = v;
        this.quality = v2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // Always sends updateChangedFlags(1) rather than a mask supplied by the caller, so every
        // call passes the same changed flags.
        EditSpotScreenKt.renderMap(this.buffer, this.scale, this.quality, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
