/*
 * Zero-argument action that launches one coroutine in scope, built from state, viewModel,
 * repository and extraState: StateRefreshCoroutine when kind is 0 and SyncJob2 for any other kind.
 * It returns as soon as the job is launched, without waiting for it.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class StartupTask3 implements Function0 {
    public final int kind;
    public final CoroutineScope scope;
    public final MutableState state;
    public final GameViewModel viewModel;
    public final InsertCard repository;
    public final MutableState extraState;

    public StartupTask3(CoroutineScope scope, MutableState state, GameViewModel viewModel, InsertCard repository, MutableState extraState, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.state = state;
        this.viewModel = viewModel;
        this.repository = repository;
        this.extraState = extraState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Each invoke launches a separate job, even while an earlier one is still running.
            case 0:
                MutableState state = this.state;
                MutableState extraState = this.extraState;
                GameViewModel viewModel = this.viewModel;
                // EmptyCoroutineContext adds nothing, so the job inherits the dispatcher of scope;
                // CoroutineStart.DEFAULT schedules it right away, and a cancelled scope cancels
                // the job.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StateRefreshCoroutine(state, viewModel, this.repository, extraState, null));
                return Unit.INSTANCE;
            default:
                MutableState state2 = this.state;
                MutableState extraState2 = this.extraState;
                GameViewModel viewModel2 = this.viewModel;
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncJob2(state2, viewModel2, this.repository, extraState2, null));
                return Unit.INSTANCE;
        }
    }
}
