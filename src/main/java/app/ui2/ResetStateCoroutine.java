/*
 * A coroutine body that sets the given MutableState to false. It has no suspension points and
 * finishes in one call to invokeSuspend.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ResetStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState state;
    public ResetStateCoroutine(MutableState state, Continuation d) {
        super(2, d);
        this.state = state;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        // Each launch gets a fresh instance that shares the same state object.
        return new ResetStateCoroutine(state, completion);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        ResetStateCoroutine d = (ResetStateCoroutine)create((CoroutineScope)p1, (Continuation)p2);
        Unit unit = Unit.INSTANCE;
        d.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        Boolean a = Boolean.FALSE;
        // Writing through MutableState makes composables that read this state recompose with the
        // new value.
        state.setValue(a);
        return Unit.INSTANCE;
    }
}
