package app.ui2;

public final class RecomposeAction implements K4.e_2 {
    public final int $changed;
    public final CollectionMarker $level;
    public final int variant;

    public RecomposeAction(CollectionMarker collectionMarker, int i, int i2) {
        this.variant = i2;
        this.$level = collectionMarker;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches are identical, so any variant value renders the same map.
        switch (this.variant) {
            case 0:
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                // Bit 0 of $changed is always set before the flags pass through s0.d_2.c0.
                int c0 = s0.d_2.c0(this.$changed | 1);
                EditSpotScreenKt.showLocationMap(this.$level, composer, c0);
                return x4.n_2.a;
            default:
                s0.o_2 composer2 = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                int c02 = s0.d_2.c0(this.$changed | 1);
                EditSpotScreenKt.showLocationMap(this.$level, composer2, c02);
                return x4.n_2.a;
        }
    }
}
