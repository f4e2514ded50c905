package app.ui2;

/**
 * Coroutine body that stores value in MedalCatalog.iconCache under the entry's sha256.
 */
public final class StoreEntryCoroutine extends D4.j_2 implements K4.e_2 {
    public final IconRef entry;
    public final BaseState value;

    public StoreEntryCoroutine(IconRef entry, BaseState value, B4.d_2 continuation) {
        this.entry = entry;
        this.value = value;
        super(2, continuation);
    }

    @Override
    public final B4.d_2 create(Object value, B4.d_2 continuation) {
        return new StoreEntryCoroutine(this.entry, this.value, continuation);
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        // Each invocation creates a fresh instance through create before running.
        return ((StoreEntryCoroutine) create((T4.v_2) value, (B4.d_2) value2)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        q3.a_2.W(value);
        MedalCatalog.iconCache.put(this.entry.sha256, this.value);
        return x4.n_2.a;
    }
}
