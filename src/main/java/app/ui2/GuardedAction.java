/*
 * Zero-argument callback that, only while enabled is false, applies the captured Function1 to the
 * captured ModSub target. Mode 0 plays Haptics.playAmbientPulse first; any other mode does not.
 * Both paths return Unit.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GuardedAction implements Function0 {
    public final int mode;
    public final boolean enabled;
    public final Function1 action;
    public final ModSub target;

    public GuardedAction(boolean enabled, Function1 action, ModSub target, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.action = action;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        ModSub arg = this.target;
        Function1 fn = this.action;
        boolean enabled = this.enabled;
        switch (i) {
            case 0: {
                // With enabled true, the branch skips both the pulse and the action.
                if (!enabled) {
                    MutableState levelState = Haptics.levelState;
                    Haptics.playAmbientPulse();
                    // The pulse fires before the action is applied, so it happens even if the
                    // action throws.
                    fn.invoke(arg);
                }
                return unit;
            }
            default: {
                if (!enabled) {
                    fn.invoke(arg);
                }
                return unit;
            }
        }
    }
}
