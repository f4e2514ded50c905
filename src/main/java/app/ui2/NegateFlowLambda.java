/*
 * Suspend lambda that negates a Boolean. invoke builds a fresh instance holding the value through
 * create, then runs invokeSuspend on it, which returns the negation without suspending; true
 * yields false.
 */
package app.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NegateFlowLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean value;

    public NegateFlowLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        NegateFlowLambda lambda = new NegateFlowLambda(2, continuation);
        // Each call stores its value in a new instance, so concurrent invocations never share the
        // value field.
        lambda.value = ((Boolean) obj).booleanValue();
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Boolean value = (Boolean) obj;
        value.booleanValue();
        return ((NegateFlowLambda) create(value, (Continuation)
                obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean v = this.value;
        // A failure result passed in is rethrown here, before any value is returned.
        ResultKt.throwOnFailure(obj);
        return !v;
    }
}
