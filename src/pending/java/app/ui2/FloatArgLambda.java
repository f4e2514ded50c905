package app.ui2;

public final class FloatArgLambda implements K4.e_2 {
    public final String text;
    public final int count;
    public final float progress;
    public final boolean highlighted;
    public final int changed;
    public final int defaults;

    public FloatArgLambda(String text, int count, float progress, boolean highlighted, int changed, int defaults) {
        this.text = text;
        this.count = count;
        this.progress = progress;
        this.highlighted = highlighted;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        // The low bit of changed is forced on before the call. For example, 4 becomes 5 and 5
        // stays 5.
        int iC0 = s0.d_2.c0(this.changed | 1);
        boolean z6 = this.highlighted;
        GameScreens2.drawProgressItem(this.text, this.count, this.progress, z6, composer, iC0, this.defaults);
        return x4.n_2.a;
    }
}
