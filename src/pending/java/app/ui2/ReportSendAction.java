package app.ui2;

/**
 * Recomposition callback for lampCounter. changed gets its lowest bit set, while flags is passed
 * through unchanged.
 */
public final class ReportSendAction implements K4.e_2 {
    public final int count;
    public final int capacity;
    public final long durationMs;
    public final Integer limit;
    public final K4.a_2 onClick;
    public final K4.c_2 onChange;
    public final int changed;
    public final int flags;

    public ReportSendAction(int i, int i2, long j, Integer num, K4.a_2 function0, K4.c_2 function1, int i3, int i4) {
        this.count = i;
        this.capacity = i2;
        this.durationMs = j;
        this.limit = num;
        this.onClick = function0;
        this.onChange = function1;
        this.changed = i3;
        this.flags = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).getClass();
        GameScreens.lampCounter(this.count, this.capacity, this.durationMs, this.limit, this.onClick, this.onChange, composer, s0.d_2.c0(this.changed | 1), this.flags);
        return x4.n_2.a;
    }
}
