package app.ui2;

public final class ClearStateSuspend extends D4.j_2 implements K4.e_2 {
    public final GameViewModel $gameViewModel;

    public ClearStateSuspend(GameViewModel gameViewModel, B4.d_2 dVar) {
        super(2, dVar);
        this.$gameViewModel = gameViewModel;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 dVar) {
        return new ClearStateSuspend(this.$gameViewModel, dVar);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearStateSuspend clearStateSuspend = (ClearStateSuspend) create((T4.v_2) obj, (B4.d_2) obj2);
        x4.n_2 unit = x4.n_2.a;
        // The result of invokeSuspend is discarded; the body contains no suspending call.
        clearStateSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        GameViewModel gameViewModel = this.$gameViewModel;
        // Portal card, map state and fix are cleared to null, and the three flags are set to
        // false.
        gameViewModel.setPortalCard(null);
        gameViewModel.setMapState(null);
        gameViewModel.setRanetsFlag(false);
        gameViewModel.setBoardFlag(false);
        gameViewModel.setOnline(false);
        gameViewModel.setFix(null);
        return x4.n_2.a;
    }
}
