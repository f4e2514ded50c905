package app.ui2;

/**
 * Every kind value draws the wind compass with the same arguments, so kind does not change the
 * output.
 */
public final class RetryLambda implements K4.e_2 {
    public final int kind;
    public final GameViewModel viewModel;
    public final KeyInfo keyInfo;

    public RetryLambda(GameViewModel gameViewModel, KeyInfo keyInfo, int i, int i2) {
        this.kind = i2;
        this.viewModel = gameViewModel;
        this.keyInfo = keyInfo;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).getClass();
        // The second argument must be a non-null Integer or the line above throws; its value is
        // otherwise ignored.
        switch (this.kind) {
            case 0:
                int updateChangedFlags = s0.d_2.c0(1);
                GameScreens3.drawWindCompass(this.viewModel, this.keyInfo, composer, updateChangedFlags);
                return x4.n_2.a;
            case 1:
                int updateChangedFlags2 = s0.d_2.c0(1);
                GameScreens3.drawWindCompass(this.viewModel, this.keyInfo, composer, updateChangedFlags2);
                return x4.n_2.a;
            default:
                int updateChangedFlags3 = s0.d_2.c0(1);
                GameScreens3.drawWindCompass(this.viewModel, this.keyInfo, composer, updateChangedFlags3);
                return x4.n_2.a;
        }
    }
}
