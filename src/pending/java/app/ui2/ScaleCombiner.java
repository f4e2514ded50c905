package app.ui2;

public final class ScaleCombiner implements K4.g_2 {
    public final s0.U_2 scaleSource;
    public final s0.U_2 baseState;
    public final s0.U_2 outputState;
    public final s0.U_2 targetState;

    public ScaleCombiner(final s0.U_2 scaleSource, final s0.U_2 baseState, final s0.U_2 outputState, final s0.U_2 targetState) {
        this.scaleSource = scaleSource;
        this.baseState = baseState;
        this.outputState = outputState;
        this.targetState = targetState;
    }

    @Override
    public final Object b(final Object o, final Object o2, final Object o3, final Object o4) {
        final K0.c_2 floatPair = (K0.c_2) o;
        final K0.c_2 floatPair2 = (K0.c_2) o2;
        float floatValue = (Float) o3;
        ((Float) o4).getClass();
        // A factor of exactly 1 skips the update. Any other factor is multiplied by scaleSource's
        // value first, so 1.2 with a scale of 2 passes 2.4. Only the third argument is read.
        if (floatValue != 1.0f) {
            floatValue *= ((Number) this.scaleSource.getValue()).floatValue();
            final s0.U_2 u_ = this.baseState;
            final s0.U_2 u_2 = this.outputState;
            final s0.U_2 u_3 = this.targetState;
            final s0.U_2 u_4 = this.scaleSource;
            GameScreensKt.interpolateAndApply(u_, u_2, u_3, u_4, floatValue);
        }
        return x4.n_2.a;
    }
}
