package app.ui2;

/**
 * Callback that draws progress for spec at index. All modes make the same call, and the flags
 * constructor argument is not stored.
 */
public final class ComponentLambda implements K4.e_2 {
    public final x4.g_2 spec;
    public final int index;
    public final int mode;

    public ComponentLambda(x4.g_2 spec, int index, int flags, int mode) {
        this.mode = mode;
        this.spec = spec;
        this.index = index;
    }

    @Override
    public final Object invoke(Object c, Object i) {
        int mode = this.mode;
        s0.o_2 composer = (s0.o_2) c;
        ((Integer) i).getClass();
        switch (mode) {
            case 0: {
                // Always passes s0.d_2.c0(1), whatever flags were given.
                int flags1 = s0.d_2.c0(1);
                GameScreens.drawProgress(this.spec, this.index, composer, flags1);
                return x4.n_2.a;
            }
            case 1: {
                int flags1 = s0.d_2.c0(1);
                GameScreens.drawProgress(this.spec, this.index, composer, flags1);
                return x4.n_2.a;
            }
            default: {
                int flags1 = s0.d_2.c0(1);
                GameScreens.drawProgress(this.spec, this.index, composer, flags1);
                return x4.n_2.a;
            }
        }
    }
}
