package app.ui2;

public final class DispatchingComposable implements K4.e_2 {
    public final int kind;
    public final boolean flag;
    public final Object target;

    public DispatchingComposable(Object obj, boolean z, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.flag = z;
    }

    /**
     * Kind is fixed at 1, so the target must be a K4.a_2.
     */
    public DispatchingComposable(boolean z, K4.a_2 function0, int i) {
        this.kind = 1;
        this.flag = z;
        this.target = function0;
    }

    // Recomposes the composable selected by kind with the captured arguments
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).intValue();
        // Kind 0 needs a String target, and any kind other than 0 or 1 needs a GameViewModel. A
        // mismatched target throws ClassCastException.
        switch (i) {
            case 0:
                GameScreens3.renderLoadingRow((String) this.target, this.flag, composer, s0.d_2.c0(1));
                return x4.n_2.a;
            case 1:
                GameComposables.showSplashScreen(this.flag, (K4.a_2) this.target, composer, s0.d_2.c0(1));
                return x4.n_2.a;
            default:
                GameScreens4.GameContent((GameViewModel) this.target, this.flag, composer, s0.d_2.c0(49));
                return x4.n_2.a;
        }
    }
}
