package app.ui2;

public final class SessionCheckCoroutine extends D4.j_2 implements K4.e_2 {
    public final GameScreensKt uploader;
    public final GameViewModel screen;
    public final BatchRequest session;
    public final C0.z_2 cache;
    public final s0.U_2 errorState;

    public SessionCheckCoroutine(GameScreensKt uploader, GameViewModel screen, BatchRequest session, C0.z_2 cache, s0.U_2 mutableState, B4.d_2 continuation) {
        super(2, continuation);
        this.uploader = uploader;
        this.screen = screen;
        this.session = session;
        this.cache = cache;
        this.errorState = mutableState;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        C0.z_2 cache = this.cache;
        s0.U_2 mutableState = this.errorState;
        return new SessionCheckCoroutine(this.uploader, this.screen, this.session, cache, mutableState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SessionCheckCoroutine coroutine = (SessionCheckCoroutine) create((T4.v_2) obj, (B4.d_2) obj2);
        x4.n_2 unit = x4.n_2.a;
        // Runs the body right away on a fresh instance; invoke then returns Unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        // BoxPick uploaders skip the count refresh.
        if (this.uploader instanceof BoxPick) {
            return x4.n_2.a;
        }
        BatchRequest batch = this.session;
        y4.t_2 defaults = batch.codes;
        // Recomputes limited counts from the batch's current codes, passing null as the last
        // argument.
        GameScreens.limitedCountsByName(batch, this.screen, defaults, null);
        // Throws NullPointerException if codes is null.
        batch.codes.getClass();
        return x4.n_2.a;
    }
}
