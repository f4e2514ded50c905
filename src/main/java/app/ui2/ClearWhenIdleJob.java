/*
 * Coroutine body that sets the shared state to null when the view model reports it is not
 * connected; while connected, the state is left as it is. create rebuilds the job around the same
 * viewModel and state, and invoke runs create and then invokeSuspend with Unit.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ClearWhenIdleJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GameViewModel viewModel;
    public final MutableState state;

    public ClearWhenIdleJob(GameViewModel viewModel, MutableState state, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Continuation job = new ClearWhenIdleJob(this.viewModel, this.state, continuation);
        return job;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation<? super Unit> continuation = (Continuation) obj2;
        return ((ClearWhenIdleJob) create((CoroutineScope) obj, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // isConnected is checked once per run, so a disconnect after this point leaves the state
        // set until the job runs again.
        if (!this.viewModel.isConnected()) {
            this.state.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
