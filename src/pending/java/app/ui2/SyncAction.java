package app.ui2;

public final class SyncAction implements K4.a_2 {
    public final boolean remote;
    public final K4.e_2 callback;
    public final int index;
    public final GameViewModel client;

    public SyncAction(boolean remote, K4.e_2 function2, int index, GameViewModel gameViewModel) {
        this.remote = remote;
        this.callback = function2;
        this.index = index;
        this.client = gameViewModel;
    }

    @Override
    public final Object invoke() {
        // Remote mode asks the callback to RECYCLE the item at index. Otherwise it plays the
        // rejected haptic and records a place with the current label, theme timeMs and 2200.
        if (this.remote) {
            ItemAction action = ItemAction.RECYCLE;
            Integer integer0 = this.index;
            this.callback.invoke(action, integer0);
        }
        else {
            s0.c0_2 level = Haptics.levelState;
            Haptics.playRejected();
            Messages messages0 = Messages.INSTANCE;
            String s = Messages.currentLabel();
            long total = ThemeColors.currentTheme().timeMs;
            double[] costs = GameViewModel.levelEnergyCosts;
            this.client.recordPlace(s, total, 2200L);
        }
        return x4.n_2.a;
    }
}
