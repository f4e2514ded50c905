/*
 * Suspension state for ApiClient.awaitPending, keeping the pending IntegrityHelper and the resume
 * result between steps.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PendingContinuation extends ContinuationImpl {
    public final ApiClient owner;
    public int resumeState;
    public IntegrityHelper pending;
    public Object result;

    public PendingContinuation(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the resume in the sign bit and re-enters awaitPending on the same ApiClient with
        // this object.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.awaitPending(this);
    }
}
