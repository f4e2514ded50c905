/*
 * A coroutine body that forwards the captured Integer to SubsBadge.markSeen and then finishes. It
 * has no suspension points, so invoke runs the whole body immediately. create copies value onto a
 * new continuation.
 */
package app.ui2;

import androidx.compose.runtime.MutableIntState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CounterUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Integer value;

    public CounterUpdateCoroutine(Integer num, Continuation continuation) {
        super(2, continuation);
        this.value = num;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets its own instance that carries the same captured value.
        return new CounterUpdateCoroutine(this.value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CounterUpdateCoroutine coroutine = (CounterUpdateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Reads the shared SubsBadge.state into a local before marking the value as seen.
        MutableIntState badgeState = SubsBadge.state;
        // value is an Integer and is passed as is; how markSeen treats null is up to SubsBadge.
        SubsBadge.markSeen(this.value);
        return Unit.INSTANCE;
    }
}
