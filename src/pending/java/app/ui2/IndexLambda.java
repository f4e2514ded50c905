package app.ui2;

/**
 * Callback for item: mode 0 draws the stats section, and every other mode draws the inventory
 * summary.
 */
public final class IndexLambda implements K4.e_2 {
    public final int mode;
    public final RecursionPreview item;

    public IndexLambda(RecursionPreview recursionPreview, int flags, int mode) {
        this.mode = mode;
        this.item = recursionPreview;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0: {
                // Flags are always s0.d_2.c0(1), whatever flags were given to the constructor.
                int flags1 = s0.d_2.c0(1);
                GameScreens2.StatsSection(this.item, composer, flags1);
                return x4.n_2.a;
            }
            default: {
                int flags1 = s0.d_2.c0(1);
                GameScreens2.showInventorySummary(this.item, composer, flags1);
                return x4.n_2.a;
            }
        }
    }
}
