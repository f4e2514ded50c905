package app.ui2;

public final class LayoutAction2 implements K4.e_2 {
    public final int variant;
    public final int extra;
    public final int id;
    public final E0.o_2 layout;
    public final float scale;
    public final int startIndex;

    public LayoutAction2(int i, float f, E0.o_2 modifier, int i2, int i3, int i4) {
        this.variant = i4;
        this.id = i;
        this.scale = f;
        this.layout = modifier;
        this.startIndex = i2;
        this.extra = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Variant 0 draws a number badge and any other variant draws a round badge. Both get
        // startIndex with bit 0 set as the changed flags, and extra unchanged.
        switch (this.variant) {
            case 0:
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                int c0 = s0.d_2.c0(this.startIndex | 1);
                E0.o_2 modifier = this.layout;
                int i = this.extra;
                GameScreens3.drawNumberBadge(this.id, this.scale, modifier, composer, c0, i);
                return x4.n_2.a;
            default:
                s0.o_2 composer2 = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                int c02 = s0.d_2.c0(this.startIndex | 1);
                E0.o_2 modifier2 = this.layout;
                int i2 = this.extra;
                StampUi.drawRoundBadge(this.id, this.scale, modifier2, composer2, c02, i2);
                return x4.n_2.a;
        }
    }
}
