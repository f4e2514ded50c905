package app.ui2;

public final class ResetScreenCoroutine extends D4.j_2 implements K4.e_2 {
    public final GameViewModel screen;

    public ResetScreenCoroutine(GameViewModel screen, B4.d_2 continuation) {
        super(2, continuation);
        this.screen = screen;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        return new ResetScreenCoroutine(this.screen, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResetScreenCoroutine coroutine = (ResetScreenCoroutine) create((T4.v_2) obj, (B4.d_2) obj2);
        x4.n_2 unit = x4.n_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    /**
     * Clears the portal card, map state, fix and three flags on the view model. There is no
     * suspension point, so it finishes in one call.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        GameViewModel screen = this.screen;
        screen.setPortalCard(null);
        screen.setMapState(null);
        screen.setRanetsFlag(false);
        screen.setBoardFlag(false);
        screen.setOnline(false);
        screen.setFix(null);
        return x4.n_2.a;
    }
}
