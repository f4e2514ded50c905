/*
 * Marks a load as failed by setting loading to false and then status to PermissionState.FAILED.
 * invoke ignores the scope and copies itself through create with the same two states before
 * running. Neither step suspends, so both changes happen in one run.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class SetFailedState extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState loading;
    public final MutableState status;

    public SetFailedState(MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.loading = mutableState;
        this.status = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((SetFailedState) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetFailedState(this.loading, this.status, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CommonUtils.throwOnFailure(obj);
        // Order matters to observers that read loading when status changes: by then loading is
        // already false.
        this.loading.setValue(Boolean.FALSE);
        this.status.setValue(PermissionState.FAILED);
        return Unit.INSTANCE;
    }
}
