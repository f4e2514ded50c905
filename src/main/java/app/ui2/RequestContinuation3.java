/*
 * Continuation object for ApiClient.sendRequest, with slots for an IntegrityHelper, the resumed
 * result and flag bits.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RequestContinuation3 extends ContinuationImpl {
    public IntegrityHelper session;
    public Object result;
    public int stateBits;
    public final ApiClient owner;

    public RequestContinuation3(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    /**
     * Records the result, sets the sign bit of stateBits and calls sendRequest again with two
     * nulls and this object.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.sendRequest(null, null, this);
    }
}
