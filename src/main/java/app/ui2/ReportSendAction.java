/*
 * Restart callback for GameScreens.lampCounter. It keeps the count, capacity, duration, optional
 * limit and both handlers, and re-invokes lampCounter with the current Composer whenever Compose
 * restarts that scope.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ReportSendAction implements Function2 {
    public final int count;
    public final int capacity;
    public final long durationMs;
    public final Integer limit;
    public final Function0 onClick;
    public final Function1 onChange;
    public final int changed;
    public final int flags;

    public ReportSendAction(int i, int i2, long j, Integer num, Function0 function0, Function1 function1, int i3, int i4) {
        this.count = i;
        this.capacity = i2;
        this.durationMs = j;
        this.limit = num;
        this.onClick = function0;
        this.onChange = function1;
        this.changed = i3;
        this.flags = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // changed gets the force bit through updateChangedFlags, while flags is passed after the
        // Composer as given.
        GameScreens.lampCounter(this.count, this.capacity, this.durationMs, this.limit, this.onClick, this.onChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.flags);
        return Unit.INSTANCE;
    }
}
