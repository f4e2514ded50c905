/*
 * When enabled, sets the shared DefaultStates.defaultState flag to whether a progress value is
 * above 1.01. create copies the enabled flag and the progress state into a fresh instance, invoke
 * runs that instance with Unit, and the work finishes in one step.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ProgressSyncJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final MutableState progress;

    public ProgressSyncJob(Continuation continuation, MutableState mutableState, boolean z) {
        super(2, continuation);
        this.enabled = z;
        this.progress = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.progress;
        return new ProgressSyncJob(continuation, mutableState, this.enabled);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProgressSyncJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        if (this.enabled) {
            // Reads progress as a Number, so any numeric state works. A progress of 1.02 gives
            // true, while 1.0 or exactly 1.01 gives false. When the job is disabled, defaultState
            // keeps its previous value.
            DefaultStates.defaultState.setValue(Boolean.valueOf(((Number) this.progress.getValue()).floatValue() > 1.01f));
        }
        return Unit.INSTANCE;
    }
}
