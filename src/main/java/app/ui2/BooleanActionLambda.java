/*
 * Compose restart lambda that re-runs DialogUi.ObserveToggle with the captured flag on the given
 * composer. Both switch branches make the identical call, so selector does not change the outcome.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BooleanActionLambda implements Function2 {
    public final boolean flag;

    public final int selector;

    public BooleanActionLambda(int i, boolean flag, int selector) {
        this.selector = selector;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (selector) {
            case 0:
                // The changed argument comes from updateChangedFlags(1), where bit 1 asks Compose
                // to force the call instead of skipping it.
                DialogUi.ObserveToggle(RecomposeScopeImplKt.updateChangedFlags(1), composer, flag);
                return Unit.INSTANCE;
            default: {
                DialogUi.ObserveToggle(RecomposeScopeImplKt.updateChangedFlags(1), composer, flag);
                return Unit.INSTANCE;
            }
        }
    }
}
