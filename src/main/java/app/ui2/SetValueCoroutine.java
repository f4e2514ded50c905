/*
 * Coroutine body that writes a Toast into a MutableState and completes without suspending. Each
 * run copies model and valueState into a new instance through create.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SetValueCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState valueState;
    public final Toast model;

    public SetValueCoroutine(Toast toast, MutableState valueState, Continuation continuation) {
        super(2, continuation);
        this.model = toast;
        this.valueState = valueState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The first argument is dropped; no scope is kept because invokeSuspend never uses one.
        return new SetValueCoroutine(this.model, this.valueState, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Builds a fresh copy for each call and discards the result of invokeSuspend. It always
        // answers with Unit.INSTANCE.
        SetValueCoroutine coroutine = (SetValueCoroutine) create((CoroutineScope) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // Rethrows a failed resume result before the state is touched.
        ResultKt.throwOnFailure(value);
        Toast toast = this.model;
        // A null toast leaves valueState as it was, so this never clears the current value.
        if (toast != null) {
            this.valueState.setValue(toast);
        }
        return Unit.INSTANCE;
    }
}
