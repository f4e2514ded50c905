/*
 * Zero-argument callback that runs the captured action only while enabled is false. In mode 2 it
 * just invokes the action. In every other mode it first calls Haptics.playAmbientPulse and then
 * the action. Every path returns Unit.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalRunnable implements Function0 {
    public final int mode;
    public final boolean enabled;
    public final Function0 action;

    public ConditionalRunnable(boolean enabled, Function0 action, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        Function0 fn = this.action;
        boolean enabled = this.enabled;
        switch (mode) {
            case 0: {
                // With enabled true, neither the pulse nor the action runs and Unit is returned at
                // once.
                if (!enabled) {
                    MutableState levelState = Haptics.levelState;
                    // The pulse comes before the action, so the haptic fires even if the action
                    // then throws.
                    Haptics.playAmbientPulse();
                    fn.invoke();
                }
                return unit;
            }
            case 1: {
                if (!enabled) {
                    MutableState levelState = Haptics.levelState;
                    Haptics.playAmbientPulse();
                    fn.invoke();
                }
                return unit;
            }
            case 2: {
                // Mode 2 is the only branch without the haptic pulse.
                if (!enabled) {
                    fn.invoke();
                }
                return unit;
            }
            default: {
                if (!enabled) {
                    MutableState levelState = Haptics.levelState;
                    Haptics.playAmbientPulse();
                    fn.invoke();
                }
                return unit;
            }
        }
    }
}
