/*
 * Calls GameScreensKt.KronaCountItem with the captured count, enabled flag and tap callback, using
 * the composer from the first argument. Both switch branches make the same call, so kind does not
 * change the result, whatever its value.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GridLambda implements Function2 {
    public final int kind;
    public final int count;
    public final boolean enabled;
    public final Function0 onTap;

    /**
     * The fourth argument is not stored.
     */
    public GridLambda(int count, boolean enabled, Function0 onTap, int i, int kind) {
        this.kind = kind;
        this.count = count;
        this.enabled = enabled;
        this.onTap = onTap;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int i = this.kind;
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        switch (i) {
            case 0:
                // updateChangedFlags(1) keeps only bit 0, so no per-argument changed bits reach
                // KronaCountItem; the flags go second in the call, before onTap.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                boolean enabled = this.enabled;
                Function0 onTap = this.onTap;
                GameScreensKt.KronaCountItem(this.count, changed, onTap, composer, enabled);
                return Unit.INSTANCE;
            default:
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(1);
                boolean enabled2 = this.enabled;
                Function0 onTap2 = this.onTap;
                GameScreensKt.KronaCountItem(this.count, changed2, onTap2, composer, enabled2);
                return Unit.INSTANCE;
        }
    }
}
