package app.ui2;

public final class BooleanActionLambda implements K4.e_2 {
    public final boolean flag;

    public final int selector;

    /**
     * The first argument is not stored.
     */
    public BooleanActionLambda(int i, boolean flag, int selector) {
        this.selector = selector;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).getClass();
        // Both cases make the same call, so selector does not change what is drawn.
        switch (selector) {
            case 0:
                DialogUi.ObserveToggle(s0.d_2.c0(1), composer, flag);
                return x4.n_2.a;
            default: {
                DialogUi.ObserveToggle(s0.d_2.c0(1), composer, flag);
                return x4.n_2.a;
            }
        }
    }
}
