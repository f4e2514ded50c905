package app.ui2;

public final class ToggleLambda implements K4.e_2 {
    public final InsertCard insertCard;
    public final float size;
    public final boolean first;
    public final boolean second;
    public final int changed;
    public final int defaults;

    public ToggleLambda(InsertCard insertCard, float f5, boolean z6, boolean z7, int i, int i6) {
        this.insertCard = insertCard;
        this.size = f5;
        this.first = z6;
        this.second = z7;
        this.changed = i;
        this.defaults = i6;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        // The low bit of changed is forced on, so 6 becomes 7. Defaults passes through unchanged.
        int iC0 = s0.d_2.c0(this.changed | 1);
        boolean z6 = this.second;
        GameScreens3.drawCard(this.insertCard, this.size, this.first, z6, composer, iC0, this.defaults);
        return x4.n_2.a;
    }
}
