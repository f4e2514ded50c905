/*
 * Composable callback that redraws a progress gauge. It casts the first argument to the Composer
 * and calls CycleStatsScreens.showProgressGauge with the captured TurnState, scale, filled flag
 * and stroke width, recomputed changed flags and defaultFlags.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PaintLambda implements Function2 {
    public final TurnState shape;
    public final float scale;
    public final boolean filled;
    public final float strokeWidth;
    public final int flags;
    public final int defaultFlags;

    /**
     * All six values are fixed at construction and reused by every invoke, so drawing with
     * different values needs a new instance.
     */
    public PaintLambda(TurnState shape, float scale, boolean filled, float strokeWidth, int flags, int defaultFlags) {
        this.shape = shape;
        this.scale = scale;
        this.filled = filled;
        this.strokeWidth = strokeWidth;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object c, Object i) {
        Composer composer = (Composer) c;
        ((Integer) i).getClass();
        // Bit 0 of flags is set before updateChangedFlags, and defaultFlags pass unchanged. The second
        // argument is only checked to be an Integer.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        TurnState shape = this.shape;
        float scale = this.scale;
        boolean filled = this.filled;
        float strokeWidth = this.strokeWidth;
        int defaultFlags = this.defaultFlags;
        CycleStatsScreens.showProgressGauge(shape, scale, filled, strokeWidth, composer, changedFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}
