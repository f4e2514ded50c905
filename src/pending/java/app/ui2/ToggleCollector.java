package app.ui2;

/**
 * Coroutine step that hands the captured boolean to sink once. create copies sink and value, so
 * each launch starts from the same inputs.
 */
public final class ToggleCollector extends D4.j_2 implements K4.e_2 {
    public final K4.c_2 sink;
    public final boolean value;

    public ToggleCollector(B4.d_2 continuation, K4.c_2 function1, boolean z) {
        super(2, continuation);
        this.sink = function1;
        this.value = z;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        return new ToggleCollector(continuation, this.sink, this.value);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ToggleCollector) create((T4.v_2) obj, (B4.d_2) obj2)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        // The value is boxed, so sink must accept a Boolean.
        this.sink.invoke(Boolean.valueOf(this.value));
        return x4.n_2.a;
    }
}
