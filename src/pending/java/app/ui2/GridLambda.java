package app.ui2;

public final class GridLambda implements K4.e_2 {
    public final int kind;
    public final int count;
    public final boolean enabled;
    public final K4.a_2 onTap;

    /**
     * The fourth argument is ignored.
     */
    public GridLambda(int count, boolean enabled, K4.a_2 onTap, int i, int kind) {
        this.kind = kind;
        this.count = count;
        this.enabled = enabled;
        this.onTap = onTap;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int i = this.kind;
        s0.o_2 composer = (s0.o_2) p0;
        ((Integer) p1).intValue();
        // Both branches make the same call, so kind has no effect. Note that count and changed
        // come before onTap, composer and enabled.
        switch (i) {
            case 0:
                int changed = s0.d_2.c0(1);
                boolean enabled = this.enabled;
                K4.a_2 onTap = this.onTap;
                GameScreensKt.KronaCountItem(this.count, changed, onTap, composer, enabled);
                return x4.n_2.a;
            default:
                int changed2 = s0.d_2.c0(1);
                boolean enabled2 = this.enabled;
                K4.a_2 onTap2 = this.onTap;
                GameScreensKt.KronaCountItem(this.count, changed2, onTap2, composer, enabled2);
                return x4.n_2.a;
        }
    }
}
