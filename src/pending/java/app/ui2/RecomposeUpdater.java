package app.ui2;

public final class RecomposeUpdater implements K4.e_2 {
    public final A0.c_2 $content;
    public final int $defaultFlags;
    public final int $flags;
    public final long $modifier;

    public RecomposeUpdater(long j, A0.c_2 composableLambda, int i, int i2) {
        this.$modifier = j;
        this.$content = composableLambda;
        this.$flags = i;
        this.$defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The incoming Integer is unboxed but otherwise ignored.
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).intValue();
        // The low bit is forced on in the flags passed; defaults pass unchanged.
        DialogUi.ButtonBar(this.$modifier, this.$content, composer, s0.d_2.c0(this.$flags | 1), this.$defaultFlags);
        return x4.n_2.a;
    }
}
