package app.ui2;

public final class StateSyncJob extends D4.j_2 implements K4.e_2 {
    public final GameViewModel owner;

    public StateSyncJob(GameViewModel gameViewModel, B4.d_2 continuation) {
        super(2, continuation);
        this.owner = gameViewModel;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        return new StateSyncJob(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StateSyncJob) create((T4.v_2) obj, (B4.d_2) obj2)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        GameViewModel gameViewModel = this.owner;
        // Publishes only when an unlocked item exists and fields() is still null. The item is
        // looked up a second time rather than reused from the check.
        if (GameScreens.findUnlockedItem((GameViewModel) gameViewModel) != null && gameViewModel.fields() == null) {
            PendingReward reward = GameScreens.findUnlockedItem((GameViewModel) gameViewModel);
            gameViewModel.actionFlow.setValue(reward);
        }
        return x4.n_2.a;
    }
}
