package app.ui2;

/**
 * Calls showCloseableProgress with the stored start, end, flag and callback; the value passed
 * through c0 is always 1.
 */
public final class LongPairInvoker implements K4.e_2 {
    public final long start;
    public final long end;
    public final boolean owner;
    public final K4.a_2 callback;

    /**
     * The last constructor argument is not stored.
     */
    public LongPairInvoker(final long start, final long end, final boolean flag, final K4.a_2 callback, final int unused) {
        this.start = start;
        this.end = end;
        this.owner = flag;
        this.callback = callback;
    }

    @Override
    public final Object invoke(final Object a, final Object b) {
        final long start = this.start;
        final long end = this.end;
        final boolean flag = this.owner;
        final K4.a_2 callback = this.callback;
        final s0.o_2 composer = (s0.o_2)a;
        ((Integer)b).getClass();
        final int n = 1;
        final int c0 = s0.d_2.c0(n);
        GameScreens3.showCloseableProgress(start, end, flag, callback, composer, c0);
        return x4.n_2.a;
    }
}
