package app.ui2;

/**
 * Recomposition callback that redraws the progress gauge with the captured shape, scale, fill and
 * stroke width.
 */
public final class PaintLambda implements K4.e_2 {
    public final TurnState shape;
    public final float scale;
    public final boolean filled;
    public final float strokeWidth;
    public final int flags;
    public final int defaultFlags;

    public PaintLambda(TurnState shape, float scale, boolean filled, float strokeWidth, int flags, int defaultFlags) {
        this.shape = shape;
        this.scale = scale;
        this.filled = filled;
        this.strokeWidth = strokeWidth;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object c, Object i) {
        s0.o_2 composer = (s0.o_2) c;
        ((Integer) i).getClass();
        // Bit 0 of flags is set before s0.d_2.c0, and defaultFlags pass unchanged. The second
        // argument is only checked to be an Integer.
        int changedFlags = s0.d_2.c0(this.flags | 1);
        TurnState shape = this.shape;
        float scale = this.scale;
        boolean filled = this.filled;
        float strokeWidth = this.strokeWidth;
        int defaultFlags = this.defaultFlags;
        CycleStatsScreens.showProgressGauge(shape, scale, filled, strokeWidth, composer, changedFlags, defaultFlags);
        return x4.n_2.a;
    }
}
