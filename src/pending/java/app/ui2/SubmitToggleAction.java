package app.ui2;

/**
 * A no-argument action whose behaviour is chosen by kind. Kind 0 submits the text in source; any
 * other kind runs a one-shot guarded by target.
 */
public final class SubmitToggleAction implements K4.a_2 {
    public final s0.U_2 source;
    public final s0.U_2 target;
    public final GameViewModel viewModel;
    public final int kind;

    public SubmitToggleAction(GameViewModel gameViewModel, s0.U_2 mutableState, s0.U_2 mutableState2, int i) {
        this.kind = i;
        this.viewModel = gameViewModel;
        this.source = mutableState;
        this.target = mutableState2;
    }

    @Override
    public final Object invoke() {
        x4.n_2 unit = x4.n_2.a;
        switch (this.kind) {
            case 0:
                // The text is read once before launching, so the coroutine and target both get the
                // value as it was at the tap, not any later edit.
                String str = (String) this.source.getValue();
                this.target.setValue(str);
                GameViewModel gameViewModel = this.viewModel;
                T4.x.q(androidx.lifecycle.S_2.g(gameViewModel), null, null, new ClearValueContinuation(gameViewModel, str, this.target, null), 3);
                return unit;
            default:
                // source is reset on every call. The coroutine is launched only while target is
                // false, and target is set true first, so repeated taps launch it once.
                this.source.setValue(Boolean.FALSE);
                s0.U_2 mutableState = this.target;
                if (!((Boolean) mutableState.getValue()).booleanValue()) {
                    mutableState.setValue(Boolean.TRUE);
                    GameViewModel gameViewModel2 = this.viewModel;
                    T4.x.q(androidx.lifecycle.S_2.g(gameViewModel2), null, null, new SetValueSuspendLambda(gameViewModel2, mutableState, null), 3);
                }
                return unit;
        }
    }
}
