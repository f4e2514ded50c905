/*
 * A coroutine body that clamps a Compose integer state into the range 1 to limit. create copies
 * the captured limit and state into a new instance bound to the given continuation. invoke builds
 * that instance and runs its body at once. The body has no suspension point, so it finishes in a
 * single step.
 */
package app.ui2;

import androidx.compose.runtime.MutableIntState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClampStepCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int limit;
    public final MutableIntState counter;

    public ClampStepCoroutine(int limit, MutableIntState counter, Continuation continuation) {
        super(2, continuation);
        this.limit = limit;
        this.counter = counter;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClampStepCoroutine(this.limit, this.counter, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClampStepCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the result passed in on resume carries a failure, that failure is rethrown here
        // before the state is touched.
        ResultKt.throwOnFailure(result);
        int intValue = this.counter.getIntValue();
        // A limit below 1 is raised to 1, so the range is never empty. For example, limit 0 and
        // counter 5 give min(max(1,5),1)=1. Limit 10 with counter -3 gives 1, and with counter 12
        // it gives 10.
        int iMax = Math.max(1, this.limit);
        this.counter.setIntValue(Math.min(Math.max(1, intValue), iMax));
        return Unit.INSTANCE;
    }
}
