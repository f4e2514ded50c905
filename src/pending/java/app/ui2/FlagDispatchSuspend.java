package app.ui2;

/**
 * Suspend block that passes the stored flag to the stored callback once per run and returns Unit.
 */
public final class FlagDispatchSuspend extends D4.j_2 implements K4.e_2 {
    public final K4.c_2 callback;
    public final boolean flag;

    public FlagDispatchSuspend(B4.d_2 continuation, K4.c_2 callback, boolean flag) {
        super(2, continuation);
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public final B4.d_2 create(Object value, B4.d_2 continuation) {
        return new FlagDispatchSuspend(continuation, callback, flag);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each invoke builds a fresh instance through create, so runs share only the captured
        // callback and flag.
        return ((FlagDispatchSuspend) create(coroutineScope, (B4.d_2) continuation)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        final K4.c_2 callback = this.callback;
        final boolean flag = this.flag;
        callback.invoke(flag);
        return x4.n_2.a;
    }
}
