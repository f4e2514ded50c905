package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class UpdateCallback implements Function0 {
    public final int mode;
    public final MutableState state;
    public final CoroutineScope scope;
    public final ModerationStore store;
    public final GameViewModel viewModel;

    public UpdateCallback(MutableState state, CoroutineScope scope, ModerationStore store, GameViewModel viewModel, int mode) {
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
                MutableState state = this.state;
                // Mode 0 expects an Pair in state and treats its M field as a ModSub. Nothing is
                // launched when either one is null.
                Pair pair = (Pair) state.getValue();
                if (pair != null) {
                    ModSub sub = (ModSub) pair.getFirst();
                    if (sub != null) {
                        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TurnLoader(this.store, sub, true, state, this.viewModel, null));
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                // Other modes expect a ModMediaItem in state and launch MissionLoadContinuation
                // only when it is non-null.
                ModMediaItem item = (ModMediaItem) this.state.getValue();
                if (item != null) {
                    MissionLoadContinuation task = new MissionLoadContinuation(this.store, item, this.viewModel, null);
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
