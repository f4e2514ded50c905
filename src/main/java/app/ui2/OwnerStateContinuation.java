/*
 * Holds the local state of a suspended ApiClient.fetch call; owner and continuationState are kept
 * here between suspensions.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerStateContinuation extends ContinuationImpl {
    public final ApiClient helper;
    public Object result;
    public Repository owner;
    public int continuationState;

    public OwnerStateContinuation(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.helper = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The result is stored and the sign bit set before fetch is re-entered with null
        // arguments, so this object is the only input the resumed call gets besides its receiver.
        this.continuationState |= Integer.MIN_VALUE;
        return this.helper.fetch(null, null, this);
    }
}
