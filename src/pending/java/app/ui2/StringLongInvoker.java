package app.ui2;

/**
 * Calls drawCodeBadge with the stored tag, timestamp, owner and state; variant is not consulted.
 */
public final class StringLongInvoker implements K4.e_2 {
    public final String tag;
    public final L0.V_2 owner;
    public final long timestamp;
    public final E0.o_2 state;
    public final int variant;

    /**
     * The int i is not stored; order becomes variant.
     */
    public StringLongInvoker(String tag, long timestamp, L0.V_2 partyViewModel, E0.o_2 compose, int i, int order) {
        this.tag = tag;
        this.timestamp = timestamp;
        this.owner = partyViewModel;
        this.state = compose;
        this.variant = order;
    }

    @Override
    public final Object invoke(Object o, Object composer2) {
        s0.o_2 composer = (s0.o_2)o;
        ((Integer) composer2).getClass();
        // Passes the fixed value 385 rather than any stored field.
        int i = s0.d_2.c0(385);
        L0.V_2 pv = this.owner;
        E0.o_2 c = this.state;
        GameComposables.drawCodeBadge(this.tag, this.timestamp, pv, c, composer, i);
        return x4.n_2.a;
    }
}
