/*
 * Composable callback that re-renders a compass button. It casts the first argument to the
 * Composer, checks that the second is an Integer, and calls GameComposables.CompassButton with the
 * captured delay, enabled flag and action.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FlowLambda implements Function2 {
    public final double delay;
    public final boolean enabled;
    public final Function0 action;

    /**
     * The flags argument is not stored; each invoke recomputes the changed flags as
     * updateChangedFlags(1).
     */
    public FlowLambda(double delay, boolean enabled, Function0 action, int flags) {
        this.delay = delay;
        this.enabled = enabled;
        this.action = action;
    }

    @Override
    public final Object invoke(Object c, Object i) {
        Composer composer = (Composer) c;
        ((Integer) i).getClass();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        double delay = this.delay;
        boolean enabled = this.enabled;
        Function0 action = this.action;
        GameComposables.CompassButton(delay, enabled, action, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
