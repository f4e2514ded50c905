package app.ui2;

/**
 * Restarts showItemCount with the captured text.
 */
public final class SelectorAction implements K4.e_2 {
    public final int variant;
    public final String text;
    public final int changed;

    /**
     * The second argument is the changed flags and the third the variant, which is not the field
     * order.
     */
    public SelectorAction(String str, int i, int i2) {
        this.variant = i2;
        this.text = str;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).intValue();
        // All four branches are identical, so variant never changes what is shown.
        switch (i) {
            case 0: {
                int iUpdateChangedFlags = s0.d_2.c0(this.changed | 1);
                CycleStatsScreens.showItemCount(this.text, composer, iUpdateChangedFlags);
                return x4.n_2.a;
            }
            case 1: {
                int iUpdateChangedFlags = s0.d_2.c0(this.changed | 1);
                CycleStatsScreens.showItemCount(this.text, composer, iUpdateChangedFlags);
                return x4.n_2.a;
            }
            case 2: {
                int iUpdateChangedFlags = s0.d_2.c0(this.changed | 1);
                CycleStatsScreens.showItemCount(this.text, composer, iUpdateChangedFlags);
                return x4.n_2.a;
            }
            default: {
                int iUpdateChangedFlags = s0.d_2.c0(this.changed | 1);
                CycleStatsScreens.showItemCount(this.text, composer, iUpdateChangedFlags);
                return x4.n_2.a;
            }
        }
    }
}
