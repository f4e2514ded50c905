package app.ui2;

import java.util.ArrayList;
import K4.Function0;
import s0.MutableState;
import x4.Unit;

public final class StartOnce implements Function0 {
    public final boolean disabled;
    public final ArrayList items;
    public final Y4.d_2 scope;
    public final MutableState started;
    public final MutableState resultState;
    public final s0.Z_2 countState;
    public final GameViewModel viewModel;
    public final PendingReward reward;
    public final int index;
    public final W.c_2 progress;
    public final MutableState state;

    public StartOnce(boolean disabled, ArrayList items, Y4.d_2 scope, MutableState started, MutableState resultState, s0.Z_2 countState, GameViewModel viewModel, PendingReward reward, int index, W.c_2 progress, MutableState state) {
        this.disabled = disabled;
        this.items = items;
        this.scope = scope;
        this.started = started;
        this.resultState = resultState;
        this.countState = countState;
        this.viewModel = viewModel;
        this.reward = reward;
        this.index = index;
        this.progress = progress;
        this.state = state;
    }

    public final Object invoke() {
        if (!((Boolean) this.started.getValue()).booleanValue() && !this.disabled) {
            this.started.setValue(Boolean.TRUE);
            this.resultState.setValue((Object) null);
            this.countState.i(this.items.size());
            T4.x.q(this.scope, null, null, new ClaimRewardCoroutine(this.viewModel, this.reward, this.index, this.progress, this.started, this.resultState, this.state, null), 3);
        }
        return Unit.INSTANCE;
    }
}
