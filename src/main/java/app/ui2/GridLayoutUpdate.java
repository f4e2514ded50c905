/*
 * Coroutine body that clamps an integer state into the range 1 to limit, once, when it runs.
 * invoke builds a fresh instance for the continuation and runs it to completion, since the body
 * never suspends.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableIntState;
import kotlin.ResultKt;
import kotlin.ranges.RangesKt;

public final class GridLayoutUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int limit;
    public final MutableIntState state;

    public GridLayoutUpdate(final int i, final MutableIntState mutableIntState, final Continuation continuation) {
        super(2, continuation);
        this.limit = i;
        this.state = mutableIntState;
    }

    @Override // BaseContinuationImpl
    public final Continuation create(final Object obj, final Continuation continuation) {
        return new GridLayoutUpdate(this.limit, this.state, continuation);
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        final GridLayoutUpdate update = (GridLayoutUpdate) create((CoroutineScope) obj, (Continuation) obj2);
        final Unit unit = Unit.INSTANCE;
        update.invokeSuspend(unit);
        return unit;
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(final Object obj) {
        ResultKt.throwOnFailure(obj);
        final MutableIntState intState = this.state;
        // Math.max keeps the upper bound at 1 or more, so coerceIn never gets a maximum below its
        // minimum, which would make it throw. A limit of 0 or less gives the range 1 to 1 and the
        // value becomes 1. With limit 5, a value of 8 becomes 5 and a value of 0 becomes 1.
        intState.setIntValue(RangesKt.coerceIn(intState.getIntValue(), 1, Math.max(1, this.limit)));
        return Unit.INSTANCE;
    }
}
