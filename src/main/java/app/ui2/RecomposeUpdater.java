/*
 * Re-invokes DialogUi.ButtonBar with the captured modifier value, content lambda and both flag
 * sets when Compose calls back with a Composer and an Integer. The Integer is unboxed but not
 * used.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RecomposeUpdater implements Function2 {
    public final androidx.compose.runtime.internal.ComposableLambda $content;
    public final int $defaultFlags;
    public final int $flags;
    public final long $modifier;

    public RecomposeUpdater(long j, androidx.compose.runtime.internal.ComposableLambda composableLambda, int i, int i2) {
        this.$modifier = j;
        this.$content = composableLambda;
        this.$flags = i;
        this.$defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The lowest bit is set in the stored flags before updateChangedFlags, while defaultFlags
        // is passed on unchanged.
        DialogUi.ButtonBar(this.$modifier, this.$content, composer, RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1), this.$defaultFlags);
        return Unit.INSTANCE;
    }
}
