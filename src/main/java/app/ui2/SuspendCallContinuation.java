/*
 * Suspend-call state for ApiClient.send. On resume it records the result, sets the sign bit of
 * label, and calls send again with null, false and this object as its continuation.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiClient client;

    public SuspendCallContinuation(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.client = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.client.send(null, false, this);
    }
}
