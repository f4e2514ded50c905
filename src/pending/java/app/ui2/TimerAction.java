package app.ui2;

/**
 * Recomposition callback for timerRow. changed gets its lowest bit set, while flags is passed
 * through unchanged.
 */
public final class TimerAction implements K4.e_2 {
    public final String title;
    public final long timeoutMs;
    public final boolean active;
    public final int changed;
    public final int flags;

    public TimerAction(String str, long j, boolean z, int i, int i2) {
        this.title = str;
        this.timeoutMs = j;
        this.active = z;
        this.changed = i;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).getClass();
        DialogUi.timerRow(this.title, this.timeoutMs, this.active, composer, s0.d_2.c0(this.changed | 1), this.flags);
        return x4.n_2.a;
    }
}
