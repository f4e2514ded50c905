package app.ui2;

/**
 * Draws one of two screens from the same view model and callback; kind 0 selects the glyph-sets
 * screen and any other value the dashboard.
 */
public final class SetupLambda2 implements K4.e_2 {
    public final int kind;
    public final K4.c_2 callback;
    public final GameViewModel viewModel;

    public SetupLambda2(GameViewModel gameViewModel, K4.c_2 function1, int i, int i2) {
        this.kind = i2;
        this.viewModel = gameViewModel;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).getClass();
        // The second argument must be a non-null Integer or the line above throws; its value
        // itself is not used.
        switch (this.kind) {
            case 0:
                int updateChangedFlags = s0.d_2.c0(49);
                GameScreens3.showGlyphSetsScreen(this.viewModel, this.callback, composer, updateChangedFlags);
                return x4.n_2.a;
            default:
                int updateChangedFlags2 = s0.d_2.c0(49);
                GameScreens.renderDashboard(this.viewModel, this.callback, composer, updateChangedFlags2);
                return x4.n_2.a;
        }
    }
}
