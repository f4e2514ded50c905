package app.ui2;

public final class SetValueCoroutine extends D4.j_2 implements K4.e_2 {
    public final s0.U_2 valueState;
    public final Toast model;

    public SetValueCoroutine(Toast toast, s0.U_2 valueState, B4.d_2 continuation) {
        super(2, continuation);
        this.model = toast;
        this.valueState = valueState;
    }

    @Override
    public final B4.d_2 create(Object value, B4.d_2 continuation) {
        return new SetValueCoroutine(this.model, this.valueState, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Builds a fresh copy for each call and discards the result of invokeSuspend. It always
        // answers with x4.n_2.a.
        SetValueCoroutine coroutine = (SetValueCoroutine) create((T4.v_2) value, (B4.d_2) continuation);
        x4.n_2 unit = x4.n_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        q3.a_2.W(value);
        Toast toast = this.model;
        // A null toast leaves valueState as it was.
        if (toast != null) {
            this.valueState.setValue(toast);
        }
        return x4.n_2.a;
    }
}
