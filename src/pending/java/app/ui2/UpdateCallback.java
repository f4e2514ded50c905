package app.ui2;

public final class UpdateCallback implements K4.Function0 {
    public final int mode;
    public final s0.MutableState state;
    public final Y4.d_2 scope;
    public final ModerationStore store;
    public final GameViewModel viewModel;

    public UpdateCallback(s0.MutableState state, Y4.d_2 scope, ModerationStore store, GameViewModel viewModel, int mode) {
        this.mode = mode;
        this.state = state;
        this.scope = scope;
        this.store = store;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                s0.MutableState state = this.state;
                // Mode 0 expects an x4.g_2 in state and treats its M field as a ModSub. Nothing is
                // launched when either one is null.
                x4.g_2 pair = (x4.g_2) state.getValue();
                if (pair != null) {
                    ModSub sub = (ModSub) pair.M;
                    if (sub != null) {
                        T4.x.q(this.scope, null, null, new TurnLoader(this.store, sub, true, state, this.viewModel, null), 3);
                    }
                }
                return x4.Unit.INSTANCE;
            }
            default: {
                // Other modes expect a ModMediaItem in state and launch MissionLoadContinuation
                // only when it is non-null.
                ModMediaItem item = (ModMediaItem) this.state.getValue();
                if (item != null) {
                    MissionLoadContinuation task = new MissionLoadContinuation(this.store, item, this.viewModel, null);
                    T4.x.q(this.scope, null, null, task, 3);
                }
                return x4.Unit.INSTANCE;
            }
        }
    }
}
