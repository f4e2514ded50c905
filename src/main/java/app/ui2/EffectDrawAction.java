/*
 * Restart callback that redraws the progress bar composable with the amplitude, seed, strength and
 * flags captured at construction.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EffectDrawAction implements Function2 {
    public final double amplitude;
    public final long seed;
    public final float strength;
    public final int flags;

    public EffectDrawAction(final double amplitude, final long seed, final float strength, final int flags) {
        this.amplitude = amplitude;
        this.seed = seed;
        this.strength = strength;
        this.flags = flags;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        final double amplitude = this.amplitude;
        final long seed = this.seed;
        final float strength = this.strength;
        final int flags = this.flags;
        // The second argument must be an Integer, but its value is ignored. The stored flags, with
        // bit 0 set, go through updateChangedFlags, so every replay passes the same adjusted
        // value; for example, stored 6 becomes 7.
        final int c0 = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        GameScreens3.drawProgressBar(amplitude, seed, strength, composer, c0);
        return Unit.INSTANCE;
    }
}
