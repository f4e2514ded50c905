/*
 * Restart callback for DialogUi.timerRow holding a title, timeout in milliseconds and active flag.
 * When Compose restarts the scope it calls timerRow again, adding the force bit to changed and
 * passing flags through as given.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TimerAction implements Function2 {
    public final String title;
    public final long timeoutMs;
    public final boolean active;
    public final int changed;
    public final int flags;

    public TimerAction(String str, long j, boolean z, int i, int i2) {
        this.title = str;
        this.timeoutMs = j;
        this.active = z;
        this.changed = i;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        DialogUi.timerRow(this.title, this.timeoutMs, this.active, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.flags);
        return Unit.INSTANCE;
    }
}
