/*
 * Captures a start value, an end value, a flag and a callback so that a recomposition can replay
 * GameScreens3.showCloseableProgress with the Composer it receives.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LongPairInvoker implements Function2 {
    public final long start;
    public final long end;
    public final boolean owner;
    public final Function0 callback;

    /**
     * The trailing int is not stored, so invoke passes updateChangedFlags(1) instead of flags
     * supplied by the caller.
     */
    public LongPairInvoker(final long start, final long end, final boolean flag, final Function0 callback, final int unused) {
        this.start = start;
        this.end = end;
        this.owner = flag;
        this.callback = callback;
    }

    @Override
    public final Object invoke(final Object a, final Object b) {
        final long start = this.start;
        final long end = this.end;
        final boolean flag = this.owner;
        final Function0 callback = this.callback;
        // Only the type of the second argument is checked, and a non-Integer throws
        // ClassCastException.
        final Composer composer = (Composer)a;
        ((Integer)b).getClass();
        final int n = 1;
        final int c0 = RecomposeScopeImplKt.updateChangedFlags(n);
        GameScreens3.showCloseableProgress(start, end, flag, callback, composer, c0);
        return Unit.INSTANCE;
    }
}
