/*
 * Runs a single call of callback with flag as a coroutine body, so the boolean can be delivered
 * from inside a launched coroutine.
 */
package app.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FlagDispatchSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public final boolean flag;

    public FlagDispatchSuspend(Continuation continuation, Function1 callback, boolean flag) {
        super(2, continuation);
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each start builds a fresh instance bound to the new continuation, carrying the same
        // callback and flag. The scope argument is not kept.
        return new FlagDispatchSuspend(continuation, callback, flag);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FlagDispatchSuspend) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, so the callback runs only on a
        // normal start.
        ResultKt.throwOnFailure(obj);
        final Function1 callback = this.callback;
        final boolean flag = this.flag;
        callback.invoke(flag);
        return Unit.INSTANCE;
    }
}
