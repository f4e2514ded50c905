/*
 * Replays one call to GameScreens.buildToggleRow each time it is invoked with a composer, passing
 * a stored name, a long, a boolean and a one-argument callback. The flags passed on are built from
 * the stored value, not from the flags given to invoke.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SessionRunner implements Function2 {
    public final String name;
    public final long timeoutMs;
    public final boolean retry;
    public final Function1 callback;
    public final int changed;

    public SessionRunner(final String str, final long j, final boolean z, final Function1 function1, final int i) {
        this.name = str;
        this.timeoutMs = j;
        this.retry = z;
        this.callback = function1;
        this.changed = i;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // ORs the stored flags with 1 before updateChangedFlags, e.g. a stored value of 4 becomes
        // 5.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        GameScreens.buildToggleRow(this.name, this.timeoutMs, this.retry, this.callback, composer, flags);
        return Unit.INSTANCE;
    }
}
