/*
 * Coroutine body that sets state to null when reset is false and leaves it alone when reset is
 * true. It finishes in one step and returns Unit. create ignores the scope argument and copies
 * reset and state into a new instance for each launch. invoke runs create and then invokeSuspend
 * with Unit.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;

public final class ToggleValueEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean reset;
    public final MutableState state;

    public ToggleValueEffect(Continuation continuation, MutableState state, boolean reset) {
        super(2, continuation);
        this.reset = reset;
        this.state = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation c) {
        boolean m = reset;
        return new ToggleValueEffect(c, state, m);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ToggleValueEffect) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result handed in on resume is rethrown before state is touched.
        ResultKt.throwOnFailure(obj);
        if (!reset) {
            state.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
