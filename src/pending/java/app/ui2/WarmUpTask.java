package app.ui2;

public final class WarmUpTask extends D4.j_2 implements K4.e_2 {

    public WarmUpTask(B4.d_2 continuation) {
        super(2, continuation);
        // getClass() on INSTANCE throws if it is null.
        GlyphManager.INSTANCE.getClass();
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        GlyphManager.INSTANCE.getClass();
        return new WarmUpTask(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invokeSuspend runs at once, and unit is returned whatever it produces.
        WarmUpTask task = (WarmUpTask) create((T4.v_2) obj, (B4.d_2) obj2);
        x4.n_2 unit = x4.n_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        GlyphManager.INSTANCE.getClass();
        GlyphManager.refresh();
        return x4.n_2.a;
    }
}
