package app.ui2;

public final class DrawLayerAction implements K4.e_2 {
    public final GameViewModel repository;
    public final KeyInfo config;
    public final boolean enabled;
    public final int flags;
    public final boolean flag;
    public final int startValue;

    public DrawLayerAction(GameViewModel repository, KeyInfo config, boolean enabled, boolean z, int i, int i2) {
        this.repository = repository;
        this.config = config;
        this.enabled = enabled;
        this.flag = z;
        this.startValue = i;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        s0.o_2 composer = (s0.o_2) p0;
        ((Integer) p1).intValue();
        // Bit 0 of startValue is forced on before conversion. flags, taken from the last
        // constructor argument, is passed through unchanged.
        CardBuilder.LinkStatusPanel(this.repository, this.config, this.enabled, this.flag, composer, s0.d_2.c0(this.startValue | 1), this.flags);
        return x4.n_2.a;
    }
}
