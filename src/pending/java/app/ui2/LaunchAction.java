package app.ui2;

public final class LaunchAction implements K4.Function0 {
    public final int mode;
    public final Y4.d_2 scope;
    public final CounterStore store;

    public LaunchAction(Y4.d_2 scope, CounterStore counterStore, int i) {
        this.mode = i;
        this.scope = scope;
        this.store = counterStore;
    }

    @Override // K4.Function0
    public final Object invoke() {
        // Mode 0 hands ResetCounterJob to T4.x.q and every other mode hands over ReloadTask2. Both
        // receive the same scope and store.
        switch (this.mode) {
            case 0:
                T4.x.q(this.scope, null, null, new ResetCounterJob(this.store, null), 3);
                return x4.Unit.INSTANCE;
            default:
                T4.x.q(this.scope, null, null, new ReloadTask2(this.store, null), 3);
                return x4.Unit.INSTANCE;
        }
    }
}
