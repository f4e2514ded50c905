/*
 * Click action that starts a coroutine in the given scope for the view model: index 0 launches
 * GameSyncTask and any other index launches RunAutoCheckAction. Both use an empty extra context
 * and the default start, so invoke returns without waiting for the job.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchActionCallback implements Function0 {
    public final int switchIndex;
    public final CoroutineScope scope;
    public final GameViewModel viewModel;

    public LaunchActionCallback(CoroutineScope coroutineScope, GameViewModel viewModel, int i) {
        this.switchIndex = i;
        this.scope = coroutineScope;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.switchIndex) {
            case 0:
                // The null continuation is expected here; launch supplies its own when it starts
                // the block.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GameSyncTask(this.viewModel, null));
                return Unit.INSTANCE;

            default:
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RunAutoCheckAction(this.viewModel, null));
                return Unit.INSTANCE;
        }
    }
}
