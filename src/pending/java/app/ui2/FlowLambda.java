package app.ui2;

/**
 * Callback that recomposes the compass button with the captured delay, enabled flag and action.
 * The flags argument is not stored.
 */
public final class FlowLambda implements K4.e_2 {
    public final double delay;
    public final boolean enabled;
    public final K4.a_2 action;

    public FlowLambda(double delay, boolean enabled, K4.a_2 action, int flags) {
        this.delay = delay;
        this.enabled = enabled;
        this.action = action;
    }

    @Override
    public final Object invoke(Object c, Object i) {
        s0.o_2 composer = (s0.o_2) c;
        ((Integer) i).getClass();
        int changedFlags = s0.d_2.c0(1);
        double delay = this.delay;
        boolean enabled = this.enabled;
        K4.a_2 action = this.action;
        GameComposables.CompassButton(delay, enabled, action, composer, changedFlags);
        return x4.n_2.a;
    }
}
