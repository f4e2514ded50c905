/*
 * Holds the state of a suspended ApiClient.execute call, with pending and continuationState kept
 * between suspensions.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation2 extends ContinuationImpl {
    public final ApiClient owner;
    public ApiClient pending;
    public Object result;
    public int continuationState;

    public OwnerContinuation2(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) throws ApiException {
        this.result = obj;
        this.continuationState |= Integer.MIN_VALUE;
        // Any ApiException from execute propagates out of invokeSuspend, after the result has been
        // saved and the sign bit set.
        return this.owner.execute(this);
    }
}
