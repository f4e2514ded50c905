package app.ui2;

// Counts in the int state how often the value rose above the previous one.
public final class MaxUpdateSuspend extends D4.j_2 implements K4.e_2 {
    public final s0.Z_2 counter;
    /**
     * One-element array kept across instances, so the previous value survives between runs.
     */
    public final int[] holder;
    public final int newValue;

    public MaxUpdateSuspend(final int newValue, final int[] holder, final s0.Z_2 counter, final B4.d_2 continuation) {
        super(2, continuation);
        this.newValue = newValue;
        this.holder = holder;
        this.counter = counter;
    }

    @Override
    public final B4.d_2 create(final Object o, final B4.d_2 continuation) {
        return new MaxUpdateSuspend(this.newValue, this.holder, this.counter, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((MaxUpdateSuspend) create(o, (B4.d_2)o2)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        q3.a_2.W(o);
        int newValue;
        // Strictly greater: an equal value does not count.
        if ((newValue = this.newValue) > this.holder[0]) {
            final int n = this.counter.h();
            this.counter.i(n + 1);
        }
        // Written on every run, also after a drop, so each comparison is against the last value,
        // not a maximum: starting at 0, the sequence 3, 1, 2 counts two rises.
        this.holder[0] = newValue;
        return x4.n_2.a;
    }
}
