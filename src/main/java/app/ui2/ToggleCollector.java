/*
 * Delivers a fixed Boolean to a one-argument callback. create copies the callback and the value
 * into a fresh instance, invoke runs that instance with Unit, and invokeSuspend calls the sink
 * once with the boxed value and finishes without suspending.
 */
package app.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ToggleCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 sink;
    public final boolean value;

    public ToggleCollector(Continuation continuation, Function1 function1, boolean z) {
        super(2, continuation);
        this.sink = function1;
        this.value = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ToggleCollector(continuation, this.sink, this.value);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ToggleCollector) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resume result here, before the sink is called.
        ResultKt.throwOnFailure(obj);
        this.sink.invoke(Boolean.valueOf(this.value));
        return Unit.INSTANCE;
    }
}
