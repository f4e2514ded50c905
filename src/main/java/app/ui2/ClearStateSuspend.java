/*
 * Coroutine body that resets a GameViewModel's session state: the portal card, map state and fix
 * become null, and the ranets, board and online flags become false. invoke builds a fresh instance
 * through create and runs it. The body never suspends, so the reset is complete when invoke
 * returns Unit.
 */
package app.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearStateSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GameViewModel $gameViewModel;

    public ClearStateSuspend(GameViewModel gameViewModel, Continuation dVar) {
        super(2, dVar);
        this.$gameViewModel = gameViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation dVar) {
        return new ClearStateSuspend(this.$gameViewModel, dVar);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearStateSuspend clearStateSuspend = (ClearStateSuspend) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        clearStateSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result throws here, before any field is cleared.
        ResultKt.throwOnFailure(obj);
        GameViewModel gameViewModel = this.$gameViewModel;
        gameViewModel.setPortalCard(null);
        gameViewModel.setMapState(null);
        gameViewModel.setRanetsFlag(false);
        gameViewModel.setBoardFlag(false);
        gameViewModel.setOnline(false);
        gameViewModel.setFix(null);
        return Unit.INSTANCE;
    }
}
