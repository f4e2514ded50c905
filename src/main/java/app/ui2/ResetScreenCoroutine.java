/*
 * Suspend lambda that clears a GameViewModel's session fields in one step: the portal card, map
 * state and fix become null, and three boolean flags become false.
 */
package app.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetScreenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GameViewModel screen;

    public ResetScreenCoroutine(GameViewModel screen, Continuation continuation) {
        super(2, continuation);
        this.screen = screen;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetScreenCoroutine(this.screen, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResetScreenCoroutine coroutine = (ResetScreenCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result is rethrown here before any field is cleared.
        ResultKt.throwOnFailure(obj);
        GameViewModel screen = this.screen;
        // Nothing here suspends, so all six setters run in order within one resumption.
        screen.setPortalCard(null);
        screen.setMapState(null);
        screen.setRanetsFlag(false);
        screen.setBoardFlag(false);
        screen.setOnline(false);
        screen.setFix(null);
        return Unit.INSTANCE;
    }
}
