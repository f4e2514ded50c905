package app.ui2;

/**
 * Zero-argument callback that runs action on target only while enabled is false. Mode 0 plays the
 * ambient pulse first; other modes skip it.
 */
public final class GuardedAction implements K4.a_2 {
    public final int mode;
    public final boolean enabled;
    public final K4.c_2 action;
    public final ModSub target;

    public GuardedAction(boolean enabled, K4.c_2 action, ModSub target, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.action = action;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        x4.n_2 unit = x4.n_2.a;
        ModSub arg = this.target;
        K4.c_2 fn = this.action;
        boolean enabled = this.enabled;
        switch (i) {
            case 0: {
                // When enabled is true, nothing runs, but unit is still returned.
                if (!enabled) {
                    s0.c0_2 levelState = Haptics.levelState;
                    Haptics.playAmbientPulse();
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
