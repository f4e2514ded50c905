/*
 * Suspend lambda that calls GlyphManager.refresh once when run. invoke builds a fresh task through
 * create and runs its invokeSuspend immediately, always returning Unit.
 */
package app.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WarmUpTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public WarmUpTask(Continuation continuation) {
        super(2, continuation);
        GlyphManager.INSTANCE.getClass();
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        GlyphManager.INSTANCE.getClass();
        return new WarmUpTask(continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        WarmUpTask task = (WarmUpTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The value returned by invokeSuspend is discarded; the caller always gets Unit.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the task is resumed with a failure, throwOnFailure rethrows it before refresh is
        // reached.
        ResultKt.throwOnFailure(obj);
        GlyphManager.INSTANCE.getClass();
        GlyphManager.refresh();
        return Unit.INSTANCE;
    }
}
