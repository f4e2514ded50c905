/*
 * Suspend lambda that writes a captured boolean into a Compose state, but only when that boolean
 * is true. create() builds a fresh instance per launch with the same state and value. invoke()
 * builds that instance and runs its body with Unit.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BooleanSetterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $state;
    public final boolean $value;

    public BooleanSetterCoroutine(Continuation continuation, MutableState mutableState, boolean z) {
        super(2, continuation);
        this.$value = z;
        this.$state = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        boolean z = this.$value;
        return new BooleanSetterCoroutine(continuation, this.$state, z);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BooleanSetterCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before any state is touched.
        ResultKt.throwOnFailure(obj);
        boolean z = this.$value;
        // Only true is ever written, so this lambda can raise the flag but never clear it.
        if (z) {
            this.$state.setValue(Boolean.valueOf(z));
        }
        return Unit.INSTANCE;
    }
}
