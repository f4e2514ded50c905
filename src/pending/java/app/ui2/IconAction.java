package app.ui2;

public final class IconAction implements K4.e_2 {
    public final int variant;
    public final Object payload;
    public final int index;

    /**
     * i2 is ignored. The credit variant always passes the fixed changed flags 49, whatever the
     * index.
     */
    public IconAction(Credit credit, int i, int i2) {
        this.variant = 0;
        this.payload = credit;
        this.index = i;
    }

    public IconAction(LatLon latLon, int i) {
        this.variant = 1;
        this.payload = latLon;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                int c0 = s0.d_2.c0(49);
                GameScreens2.renderCreditLinks((Credit) this.payload, this.index, composer, c0);
                return x4.n_2.a;
            default:
                s0.o_2 composer2 = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                // The LatLon variant sets bit 0 of index and passes the result as the changed
                // flags.
                int c02 = s0.d_2.c0(this.index | 1);
                MapLinkButtons.render((LatLon) this.payload, composer2, c02);
                return x4.n_2.a;
        }
    }
}
