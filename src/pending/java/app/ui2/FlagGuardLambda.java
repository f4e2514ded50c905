package app.ui2;

/**
 * Both modes behave the same way.
 */
public final class FlagGuardLambda implements K4.a_2 {
    public final int mode;
    public final boolean guarded;
    public final K4.a_2 action;
    public final s0.U_2 confirmedState;
    public final s0.U_2 promptState;

    public FlagGuardLambda(boolean guarded, K4.a_2 action, s0.U_2 confirmedState, s0.U_2 promptState, int mode) {
        this.mode = mode;
        this.guarded = guarded;
        this.action = action;
        this.confirmedState = confirmedState;
        this.promptState = promptState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                s0.Q0_2 confirmed = this.confirmedState;
                s0.U_2 prompt = this.promptState;
                // When guarded and not yet confirmed, only the prompt is raised and action does
                // not run. When unguarded or already confirmed, action runs immediately.
                if (this.guarded && !(Boolean) confirmed.getValue()) {
                    prompt.setValue(Boolean.TRUE);
                } else {
                    this.action.invoke();
                }
                return x4.n_2.a;
            }
            default: {
                s0.Q0_2 confirmed = this.confirmedState;
                if (this.guarded && !(Boolean) confirmed.getValue()) {
                    Boolean b = Boolean.TRUE;
                    this.promptState.setValue(b);
                } else {
                    this.action.invoke();
                }
                return x4.n_2.a;
            }
        }
    }
}
