/*
 * Restart lambda that redraws a progress item by passing its stored text, count, progress and
 * highlight flag to GameScreens2.drawProgressItem with the composer it is given.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FloatArgLambda implements Function2 {
    public final String text;
    public final int count;
    public final float progress;
    public final boolean highlighted;
    public final int changed;
    public final int defaults;

    public FloatArgLambda(String text, int count, float progress, boolean highlighted, int changed, int defaults) {
        this.text = text;
        this.count = count;
        this.progress = progress;
        this.highlighted = highlighted;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The stored change mask gets its low bit set before updateChangedFlags. The defaults mask
        // is passed on untouched, so omitted parameters keep their defaults.
        int iC0 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        boolean z6 = this.highlighted;
        GameScreens2.drawProgressItem(this.text, this.count, this.progress, z6, composer, iC0, this.defaults);
        return Unit.INSTANCE;
    }
}
