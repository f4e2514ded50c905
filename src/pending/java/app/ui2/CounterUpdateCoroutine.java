package app.ui2;

/**
 * One-shot coroutine that passes its held value to SubsBadge.markSeen.
 */
public final class CounterUpdateCoroutine extends D4.j_2 implements K4.e_2 {
    /**
     * Boxed, so it can be null; it is passed on as it is.
     */
    public final Integer value;

    public CounterUpdateCoroutine(Integer num, B4.d_2 continuation) {
        super(2, continuation);
        this.value = num;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        return new CounterUpdateCoroutine(this.value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CounterUpdateCoroutine coroutine = (CounterUpdateCoroutine) create((T4.v_2) obj, (B4.d_2) obj2);
        x4.n_2 unit = x4.n_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        s0.Z_2 badgeState = SubsBadge.state;
        SubsBadge.markSeen(this.value);
        return x4.n_2.a;
    }
}
