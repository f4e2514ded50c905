/*
 * Coroutine body for a two-argument suspend lambda that takes a Boolean and gives the same Boolean
 * back as its result. invoke unboxes and reboxes the argument, create copies it into a fresh
 * instance, and invokeSuspend returns it, so each call works on its own copy of value.
 */
package app.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BooleanFlowContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create, before invokeSuspend reads it.
     */
    public boolean value;

    public BooleanFlowContinuation(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The arity passed here is always 2, whatever the arity of the instance create is called
        // on.
        BooleanFlowContinuation booleanFlowContinuation = new BooleanFlowContinuation(2, continuation);
        booleanFlowContinuation.value = ((Boolean) obj).booleanValue();
        return booleanFlowContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Boolean bool = (Boolean) obj;
        return ((BooleanFlowContinuation) create(Boolean.valueOf(bool.booleanValue()), (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Returns the captured boolean unchanged, after throwOnFailure on the incoming result.
        ResultKt.throwOnFailure(obj);
        return Boolean.valueOf(this.value);
    }
}
