package app.ui2;

/**
 * Coroutine that only ever raises the state to true; a false value leaves it untouched.
 */
public final class BooleanSetterCoroutine extends D4.j_2 implements K4.e_2 {
    public final s0.U_2 $state;
    public final boolean $value;

    public BooleanSetterCoroutine(B4.d_2 continuation, s0.U_2 mutableState, boolean z) {
        super(2, continuation);
        this.$value = z;
        this.$state = mutableState;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        boolean z = this.$value;
        return new BooleanSetterCoroutine(continuation, this.$state, z);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BooleanSetterCoroutine) create((T4.v_2) obj, (B4.d_2) obj2)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        boolean z = this.$value;
        // A false value never writes, so this cannot clear a state that is already true.
        if (z) {
            this.$state.setValue(Boolean.valueOf(z));
        }
        return x4.n_2.a;
    }
}
