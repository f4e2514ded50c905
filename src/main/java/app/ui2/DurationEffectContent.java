/*
 * Replays a GameScreens2.showLoadingRing call with the colour, enabled flag and progress captured
 * at construction, drawing into the Composer it is given.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DurationEffectContent implements Function2 {
    public final long colorValue;
    public final boolean enabled;
    public final float progress;
    public final int changed;

    public DurationEffectContent(float progress, int changed, long colorValue, boolean enabled) {
        this.colorValue = colorValue;
        this.enabled = enabled;
        this.progress = progress;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Sets the lowest bit of the stored changed mask before updateChangedFlags; the second
        // invoke argument is not read.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        boolean z = this.enabled;
        float f = this.progress;
        // The argument order differs from the constructor's: colour, then enabled, then progress.
        GameScreens2.showLoadingRing(this.colorValue, z, f, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
