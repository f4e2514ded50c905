package app.ui2;

public final class ApplySuspend extends D4.j_2 implements K4.e_2 {
    public final boolean $flag;
    public final s0.U_2 $onResult$delegate;

    public ApplySuspend(B4.d_2 dVar, s0.U_2 mutableState, boolean z6) {
        super(2, dVar);
        this.$flag = z6;
        this.$onResult$delegate = mutableState;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 dVar) {
        // Flag and state carry over to the new instance, so every run uses the same values.
        return new ApplySuspend(dVar, this.$onResult$delegate, this.$flag);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ApplySuspend applySuspend = (ApplySuspend) create((T4.v_2) obj, (B4.d_2) obj2);
        x4.n_2 unit = x4.n_2.a;
        applySuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        // The callback is read from the state when this runs, so a callback replaced after launch
        // is the one invoked.
        Boolean boolValueOf = this.$flag;
        ((K4.c_2) this.$onResult$delegate.getValue()).invoke(boolValueOf);
        return x4.n_2.a;
    }
}
