/*
 * Captures a time value, a flag, a float and a callback so that a recomposition can replay
 * GameScreens3.drawBackground with the Composer it receives.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LongFloatInvoker implements Function2 {
    public final long timeMs;
    public final boolean owner;
    public final float value;
    public final Function0 callback;

    /**
     * The last constructor argument is not stored, so invoke always uses fixed changed flags.
     */
    public LongFloatInvoker(final long timeMs, final boolean owner, final float value, final Function0 callback, final int unused) {
        this.timeMs = timeMs;
        this.owner = owner;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final Object invoke(final Object a, final Object b) {
        final long timeMs = this.timeMs;
        final boolean owner = this.owner;
        final float value = this.value;
        final Function0 f0 = this.callback;
        // The cast just after this throws ClassCastException unless the second argument is an
        // Integer. Its value is not used otherwise.
        final Composer composer = (Composer)a;
        ((Integer)b).getClass();
        final int n = 1;
        final int c0 = RecomposeScopeImplKt.updateChangedFlags(n);
        GameScreens3.drawBackground(timeMs, owner, value, f0, composer, c0);
        return Unit.INSTANCE;
    }
}
