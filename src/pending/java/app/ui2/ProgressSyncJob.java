package app.ui2;

public final class ProgressSyncJob extends D4.j_2 implements K4.e_2 {
    public final boolean enabled;
    public final s0.U_2 progress;

    public ProgressSyncJob(B4.d_2 continuation, s0.U_2 mutableState, boolean z) {
        super(2, continuation);
        this.enabled = z;
        this.progress = mutableState;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        s0.U_2 mutableState = this.progress;
        return new ProgressSyncJob(continuation, mutableState, this.enabled);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProgressSyncJob) create((T4.v_2) obj, (B4.d_2) obj2)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        // Does nothing when disabled. Otherwise the shared flag becomes true only when progress
        // exceeds 1.01: 1.0 or 1.005 gives false, 1.02 gives true. progress must hold a Number.
        if (this.enabled) {
            DefaultStates.defaultState.setValue(Boolean.valueOf(((Number) this.progress.getValue()).floatValue() > 1.01f));
        }
        return x4.n_2.a;
    }
}
