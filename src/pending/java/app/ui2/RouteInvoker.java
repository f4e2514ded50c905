package app.ui2;

public final class RouteInvoker implements K4.e_2 {
    public final int variant;
    public final GlyphSetStore store;
    public final UserPack owner;

    /**
     * n is not stored; i becomes variant.
     */
    public RouteInvoker(final GlyphSetStore b, final UserPack owner, final int n, final int i) {
        this.variant = i;
        this.store = b;
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // Both variants make the same ShowSetStatus call, so the variant value does not change
        // behavior.
        switch (this.variant) {
            case 0:
                final s0.o_2 composer = (s0.o_2)o;
                ((Integer)o2).getClass();
                // The value passed through c0 is always 1.
                final int i = s0.d_2.c0(1);
                GameScreens3.ShowSetStatus(this.store, this.owner, composer, i);
                return x4.n_2.a;
            default:
                final s0.o_2 composer2 = (s0.o_2)o;
                ((Integer)o2).getClass();
                final int j = s0.d_2.c0(1);
                GameScreens3.ShowSetStatus(this.store, this.owner, composer2, j);
                return x4.n_2.a;
        }
    }
}
