package app.ui2;

public final class KbActionLambda implements K4.e_2 {
    public final int selector;
    public final K0.d_2 bounds;
    public final GameViewModel model;

    /**
     * The int argument is not stored.
     */
    public KbActionLambda(GameViewModel model, K0.d_2 bounds, int i, int selector) {
        this.selector = selector;
        this.model = model;
        this.bounds = bounds;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).getClass();
        // Both cases make the same call, so selector does not change what is drawn.
        switch (selector) {
            case 0: {
                int changed = s0.d_2.c0(1);
                GameComposables.showTargetPoints(model, bounds, composer, changed);
                return x4.n_2.a;
            }
            default: {
                int changed = s0.d_2.c0(1);
                GameComposables.showTargetPoints(model, bounds, composer, changed);
                return x4.n_2.a;
            }
        }
    }
}
