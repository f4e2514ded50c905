package app.ui2;

public final class PanelDispatchFunction implements K4.e_2 {
    public final HoldCard item;
    public final String title;
    public final String subtitle;
    public final LogLine icon;
    public final String tag;
    public final long durationMillis;
    public final float width;
    public final float height;
    public final float padding;
    public final float radius;
    public final K0.c_2 offset;

    /**
     * The trailing int is not stored, and invoke always passes the constant 1 as changed.
     */
    public PanelDispatchFunction(HoldCard item, String str, String str2, LogLine icon, String str3, long j, float f, float f2, float f3, float f4, K0.c_2 offset, int i) {
        this.item = item;
        this.title = str;
        this.subtitle = str2;
        this.icon = icon;
        this.tag = str3;
        this.durationMillis = j;
        this.width = f;
        this.height = f2;
        this.padding = f3;
        this.radius = f4;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Number) obj2).intValue();
        int changed = s0.d_2.c0(1);
        // Argument order must match StampCard. The four floats are easy to swap without a type
        // error.
        GameComposables.StampCard(this.item, this.title, this.subtitle, this.icon, this.tag, this.durationMillis, this.width, this.height, this.padding, this.radius, this.offset, composer, changed);
        return x4.n_2.a;
    }
}
