package app.ui2;

/**
 * Coroutine body that copies a captured PackOffer into a captured state holder, then finishes
 * without suspending.
 */
public final class SetStateCoroutine extends D4.j_2 implements K4.e_2 {
    public final PackOffer value;
    public final s0.U_2 state;

    public SetStateCoroutine(final PackOffer value, final s0.U_2 state, final B4.d_2 completion) {
        super(2, completion);
        this.value = value;
        this.state = state;
    }

    @Override
    public final B4.d_2 create(final Object obj, final B4.d_2 continuation) {
        return new SetStateCoroutine(this.value, this.state, continuation);
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        return ((SetStateCoroutine) this.create((T4.v_2) obj, (B4.d_2) obj2)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        q3.a_2.W(result);
        final PackOffer value = this.value;
        // A null offer leaves the state untouched, so whatever value it held before survives; only
        // a non-null offer is written.
        if (value != null) {
            this.state.setValue(value);
        }
        return x4.n_2.a;
    }
}
