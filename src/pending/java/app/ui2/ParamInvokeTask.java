package app.ui2;

public final class ParamInvokeTask implements K4.e_2 {
    public final String text;
    public final int size;
    public final boolean enabled;
    public final E0.o_2 style;
    public final String label;
    public final int flags;
    public final int extra;

    public ParamInvokeTask(String str, int i, boolean z, E0.o_2 modifier, String str2, int i2, int i3) {
        this.text = str;
        this.size = i;
        this.enabled = z;
        this.style = modifier;
        this.label = str2;
        this.flags = i2;
        this.extra = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).getClass();
        // The low bit is always set on flags before s0.d_2.c0; extra is passed unchanged.
        GameScreens3.PhotoThumbnail(this.text, this.size, this.enabled, this.style, this.label, composer, s0.d_2.c0(this.flags | 1), this.extra);
        return x4.n_2.a;
    }
}
