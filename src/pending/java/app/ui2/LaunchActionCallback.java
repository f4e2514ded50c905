package app.ui2;

/**
 * No-argument action that launches work in scope for viewModel. Index 0 starts GameSyncTask, and
 * any other index starts RunAutoCheckAction.
 */
public final class LaunchActionCallback implements K4.a_2 {
    public final int switchIndex;
    public final Y4.d_2 scope;
    public final GameViewModel viewModel;

    public LaunchActionCallback(Y4.d_2 coroutineScope, GameViewModel viewModel, int i) {
        this.switchIndex = i;
        this.scope = coroutineScope;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.switchIndex) {
            case 0:
                T4.x.q(this.scope, null, null, new GameSyncTask(this.viewModel, null), 3);
                return x4.n_2.a;

            default:
                T4.x.q(this.scope, null, null, new RunAutoCheckAction(this.viewModel, null), 3);
                return x4.n_2.a;
        }
    }
}
