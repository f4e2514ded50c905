package app.ui2;

/**
 * Runs action only when enabled is false. Every mode except 2 plays the ambient pulse before the
 * action; mode 2 runs the action alone.
 */
public final class ConditionalRunnable implements K4.a_2 {
    public final int mode;
    public final boolean enabled;
    public final K4.a_2 action;

    public ConditionalRunnable(boolean enabled, K4.a_2 action, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        x4.n_2 unit = x4.n_2.a;
        K4.a_2 fn = this.action;
        boolean enabled = this.enabled;
        switch (mode) {
            case 0: {
                if (!enabled) {
                    s0.c0_2 levelState = Haptics.levelState;
                    // The pulse is started before the action runs.
                    Haptics.playAmbientPulse();
                    fn.invoke();
                }
                return unit;
            }
            case 1: {
                if (!enabled) {
                    s0.c0_2 levelState = Haptics.levelState;
                    Haptics.playAmbientPulse();
                    fn.invoke();
                }
                return unit;
            }
            case 2: {
                if (!enabled) {
                    fn.invoke();
                }
                return unit;
            }
            default: {
                if (!enabled) {
                    s0.c0_2 levelState = Haptics.levelState;
                    Haptics.playAmbientPulse();
                    fn.invoke();
                }
                return unit;
            }
        }
    }
}
