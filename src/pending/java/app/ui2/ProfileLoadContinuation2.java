/*
 * Single-argument suspend lambda that loads a profile for the captured request through
 * ApiClient.loadProfile. The lambda returns that call's result as its own. create builds a new
 * instance with the same request, and invoke runs create and then invokeSuspend with Unit.
 */
package app.ui2;

import app.core.DynamicHolder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.ResultKt;

public final class ProfileLoadContinuation2 extends SuspendLambda implements Function1<Object, Object> {
    public final DynamicHolder request;

    public ProfileLoadContinuation2(DynamicHolder request, Continuation continuation) {
        super(1, continuation);
        this.request = request;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new ProfileLoadContinuation2(request, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((ProfileLoadContinuation2) create((Continuation) obj))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure handed in on resume is rethrown before the load starts.
        ResultKt.throwOnFailure(result);
        ApiClient client = ApiClient.INSTANCE;
        // The load result is returned unchanged, and its type is whatever loadProfile produces.
        return ApiClient.loadProfile(request);
    }
}
