package app.ui2;

public final class ConditionalRefreshCoroutine extends D4.j_2 implements K4.e_2 {
    public final boolean shouldSync;
    public final GameViewModel viewModel;

    public ConditionalRefreshCoroutine(B4.d_2 c, GameViewModel viewModel, boolean shouldSync) {
        super(2, c);
        this.shouldSync = shouldSync;
        this.viewModel = viewModel;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        boolean z = this.shouldSync;
        return new ConditionalRefreshCoroutine(continuation, this.viewModel, z);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ConditionalRefreshCoroutine coroutine = (ConditionalRefreshCoroutine) create((T4.v_2) obj, (B4.d_2) obj2);
        x4.n_2 unit = x4.n_2.a;
        // The body never suspends, so invoke always returns unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        // Sync starts only when shouldSync was true at construction. create copies the flag, so
        // every copy behaves the same way.
        if (this.shouldSync) {
            this.viewModel.startSync();
        }
        return x4.n_2.a;
    }
}
