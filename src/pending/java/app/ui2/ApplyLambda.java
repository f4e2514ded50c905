package app.ui2;

/**
 * Callback that updates status flags from state and the two captured values. Both mode branches
 * make the identical call, so mode does not change behaviour.
 */
public final class ApplyLambda implements K4.a_2 {
    public final int mode;
    public final C0.w_2 state;
    public final GameViewModel listener;
    public final s0.U_2 first;
    public final s0.U_2 second;

    public ApplyLambda(C0.w_2 state, GameViewModel gameViewModel, s0.U_2 first, s0.U_2 second, int mode) {
        this.mode = mode;
        this.state = state;
        this.listener = gameViewModel;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        switch (i) {
            case 0: {
                GameScreens3.updateStatusFlags(this.state, this.listener, this.first, this.second);
                return x4.n_2.a;
            }
            default: {
                GameScreens3.updateStatusFlags(this.state, this.listener, this.first, this.second);
                return x4.n_2.a;
            }
        }
    }
}
