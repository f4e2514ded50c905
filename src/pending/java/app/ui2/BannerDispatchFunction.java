package app.ui2;

/**
 * Every mode renders the same card; the mode only tells call sites apart.
 */
public final class BannerDispatchFunction implements K4.e_2 {
    public final int mode;
    public final KeyInfo style;
    public final boolean enabled;
    public final float alpha;
    public final int flags;

    public BannerDispatchFunction(KeyInfo style, boolean z, float f, int i, int i2) {
        this.mode = i2;
        this.style = style;
        this.enabled = z;
        this.alpha = f;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                s0.o_2 composer = (s0.o_2) obj;
                ((Number) obj2).intValue();
                // Sets the low bit of the stored flags before passing them on; for example, flags
                // 6 become 7.
                int changed = this.flags | 1;
                GameScreens4.renderCardItem(this.style, this.enabled, this.alpha, composer, s0.d_2.c0(changed));
                return x4.n_2.a;
            case 1:
                s0.o_2 composer2 = (s0.o_2) obj;
                ((Number) obj2).intValue();
                int changed2 = this.flags | 1;
                GameScreens4.renderCardItem(this.style, this.enabled, this.alpha, composer2, s0.d_2.c0(changed2));
                return x4.n_2.a;
            case 2:
                s0.o_2 composer3 = (s0.o_2) obj;
                ((Number) obj2).intValue();
                int changed3 = this.flags | 1;
                GameScreens4.renderCardItem(this.style, this.enabled, this.alpha, composer3, s0.d_2.c0(changed3));
                return x4.n_2.a;
            default:
                s0.o_2 composer4 = (s0.o_2) obj;
                ((Number) obj2).intValue();
                int changed4 = this.flags | 1;
                GameScreens4.renderCardItem(this.style, this.enabled, this.alpha, composer4, s0.d_2.c0(changed4));
                return x4.n_2.a;
        }
    }
}
