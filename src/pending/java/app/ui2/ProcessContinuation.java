/*
 * Coroutine frame for ApiClient.process: each resume stores the incoming result, sets the top bit
 * of label, and calls process on client with itself as the only argument.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public final ApiClient client;
    public Object result;
    public int label;
    public b5.a_2 pending;

    public ProcessContinuation(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.client = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.client.process(this);
    }
}
