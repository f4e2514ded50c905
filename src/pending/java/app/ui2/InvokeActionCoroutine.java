package app.ui2;

public final class InvokeActionCoroutine extends D4.j_2
        implements K4.e_2 {
    public final K4.a_2 action;

    public InvokeActionCoroutine(K4.a_2 function0,
            B4.d_2 continuation) {
        this.action = function0;
        super(2, continuation);
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        return new InvokeActionCoroutine(this.action, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InvokeActionCoroutine) create((T4.v_2) obj, (B4.d_2) obj2))
                .invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        // The action runs inside the coroutine and its return value is discarded, so the coroutine
        // always completes with Unit.
        this.action.invoke();
        return x4.n_2.a;
    }
}
