/*
 * Coroutine body that reports a captured boolean to a callback held in Compose state. Each launch
 * goes through invoke, which uses create to build a fresh copy carrying the same flag and state
 * and then runs invokeSuspend on it. The body never suspends, so the callback has already run when
 * invoke returns Unit.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ApplySuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $flag;
    public final MutableState $onResult$delegate;

    public ApplySuspend(Continuation dVar, MutableState mutableState, boolean z6) {
        super(2, dVar);
        this.$flag = z6;
        this.$onResult$delegate = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation dVar) {
        return new ApplySuspend(dVar, this.$onResult$delegate, this.$flag);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ApplySuspend applySuspend = (ApplySuspend) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        applySuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result throws here, before the callback is reached.
        ResultKt.throwOnFailure(obj);
        // The callback is read from the state when the body runs, not when the lambda is built, so
        // whichever Function1 the state holds at that moment receives the flag.
        Boolean boolValueOf = this.$flag;
        ((Function1) this.$onResult$delegate.getValue()).invoke(boolValueOf);
        return Unit.INSTANCE;
    }
}
