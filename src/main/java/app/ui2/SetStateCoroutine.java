/*
 * Coroutine body that stores a PackOffer into a MutableState when it runs, leaving the state alone
 * when the offer is null. create ignores the scope it receives and copies the offer and state into
 * a new instance, and invoke runs that copy immediately; the body finishes without suspending.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SetStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PackOffer value;
    public final MutableState state;

    public SetStateCoroutine(final PackOffer value, final MutableState state, final Continuation completion) {
        super(2, completion);
        this.value = value;
        this.state = state;
    }

    @Override
    public final Continuation create(final Object obj, final Continuation continuation) {
        return new SetStateCoroutine(this.value, this.state, continuation);
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        return ((SetStateCoroutine) this.create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        ResultKt.throwOnFailure(result);
        final PackOffer value = this.value;
        // A null offer is a no-op, so whatever value the state already held survives.
        if (value != null) {
            this.state.setValue(value);
        }
        return Unit.INSTANCE;
    }
}
