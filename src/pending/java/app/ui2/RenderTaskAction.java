package app.ui2;

public final class RenderTaskAction implements K4.e_2 {
    public final R0.f_2 context;
    public final String title;
    public final long timestamp;
    public final String subtitle;
    public final K4.a_2 onClick;
    public final K4.a_2 onLongClick;
    public final int flags;
    public final int changed;

    public RenderTaskAction(R0.f_2 viewState, String title, long timestamp, String subtitle, K4.a_2 onClick, K4.a_2 onLongClick, int i, int i2) {
        this.context = viewState;
        this.title = title;
        this.timestamp = timestamp;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.flags = i;
        this.changed = i2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        s0.o_2 composer = (s0.o_2) p0;
        ((Integer) p1).intValue();
        // Bit 0 of flags is forced on before s0.d_2.c0, and changed goes through untouched. The
        // second argument must be an Integer, or the unboxing above throws.
        Theme.card(this.context, this.title, this.timestamp, this.subtitle, this.onClick, this.onLongClick, composer, s0.d_2.c0(this.flags | 1), this.changed);
        return x4.n_2.a;
    }
}
