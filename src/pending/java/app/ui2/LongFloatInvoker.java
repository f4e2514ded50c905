package app.ui2;

/**
 * Calls drawBackground with the stored time, flag, value and callback; the value passed through c0
 * is always 1, whatever was constructed.
 */
public final class LongFloatInvoker implements K4.e_2 {
    public final long timeMs;
    public final boolean owner;
    public final float value;
    public final K4.a_2 callback;

    /**
     * The last constructor argument is not stored.
     */
    public LongFloatInvoker(final long timeMs, final boolean owner, final float value, final K4.a_2 callback, final int unused) {
        this.timeMs = timeMs;
        this.owner = owner;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final Object invoke(final Object a, final Object b) {
        final long timeMs = this.timeMs;
        final boolean owner = this.owner;
        final float value = this.value;
        final K4.a_2 f0 = this.callback;
        final s0.o_2 composer = (s0.o_2)a;
        ((Integer)b).getClass();
        final int n = 1;
        final int c0 = s0.d_2.c0(n);
        GameScreens3.drawBackground(timeMs, owner, value, f0, composer, c0);
        return x4.n_2.a;
    }
}
