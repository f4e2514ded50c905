package app.ui2;

public final class DeferredCall implements K4.Function0 {
    public final int mode;
    public final K4.Function0 action;
    public final s0.MutableState state;

    public DeferredCall(K4.Function0 action, s0.MutableState state, int mode) {
        this.mode = mode;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same ActionHelper.invokeOnce call with action and state, whatever
        // the mode.
        switch (this.mode) {
            case 0:
                ActionHelper.invokeOnce(this.action, this.state);
                return x4.Unit.INSTANCE;
            default:
                ActionHelper.invokeOnce(this.action, this.state);
                return x4.Unit.INSTANCE;
        }
    }
}
