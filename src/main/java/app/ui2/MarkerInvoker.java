/*
 * Re-invokes GameScreens2.OpenFullScreenMapButton with the five stored values and changed flags
 * from updateChangedFlags($$changed | 1). The composer is the first argument, and the second is
 * only cast to Number and dropped.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class MarkerInvoker implements Function2 {
    public final String $point;
    public final ModSub $modSub;
    public final double $timeMs;
    public final float $zoom;
    public final String $payload;
    /**
     * Changed flags of the original call; bit 0 is set before they are passed on.
     */
    public final int $$changed;

    public MarkerInvoker(String str, ModSub modSub, double d, float f, String str2, int i) {
        this.$point = str;
        this.$modSub = modSub;
        this.$timeMs = d;
        this.$zoom = f;
        this.$payload = str2;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        GameScreens2.OpenFullScreenMapButton(this.$point, this.$modSub, this.$timeMs, this.$zoom, this.$payload, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
