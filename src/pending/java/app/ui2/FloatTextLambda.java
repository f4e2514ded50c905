package app.ui2;

public final class FloatTextLambda implements K4.e_2 {
    public final String text;
    public final long color;
    public final float size;
    public final E0.o_2 modifier;
    public final int changed;

    public FloatTextLambda(String str, long j, float f5, E0.o_2 modifier, int i) {
        this.text = str;
        this.color = j;
        this.size = f5;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        // The low bit of changed is forced on before styledText, so 8 becomes 9.
        int iC0 = s0.d_2.c0(this.changed | 1);
        float f5 = this.size;
        GameScreens2.styledText(this.text, this.color, f5, this.modifier, composer, iC0);
        return x4.n_2.a;
    }
}
