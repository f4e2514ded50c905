package app.ui2;

/**
 * Both modes draw the same per-turn list. The second invoke argument is unused.
 */
public final class OverlayRenderFunction implements K4.e_2 {
    public final int mode;
    public final GameViewModel viewModel;
    public final TurnState turnState;

    public OverlayRenderFunction(GameViewModel viewModel, TurnState turnState, int flags, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.turnState = turnState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        s0.o_2 c = (s0.o_2) obj;
        switch (i) {
            case 0: {
                // The flags passed on are always derived from 1, no matter what the caller held.
                int changed = s0.d_2.c0(1);
                TurnState ql = this.turnState;
                CycleStatsScreens.showPerTurnList(this.viewModel, ql, c, changed);
                return x4.n_2.a;
            }
            default: {
                int changed = s0.d_2.c0(1);
                TurnState ql = this.turnState;
                CycleStatsScreens.showPerTurnList(this.viewModel, ql, c, changed);
                return x4.n_2.a;
            }
        }
    }
}
