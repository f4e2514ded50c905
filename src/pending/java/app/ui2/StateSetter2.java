package app.ui2;

public final class StateSetter2 implements K4.Function0 {
    public final int mode;
    public final SubItem item;
    public final s0.MutableState state;

    public StateSetter2(SubItem item, s0.MutableState state, int mode) {
        this.mode = mode;
        this.item = item;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Both modes store item in state and overwrite any previous value, even when item is null.
        switch (this.mode) {
            case 0:
                state.setValue(item);
                return x4.Unit.INSTANCE;
            default:
                state.setValue(item);
                return x4.Unit.INSTANCE;
        }
    }
}
