/*
 * Holds the suspension state of ApiClient.retryRequest. When resumed, it stores the result, sets
 * the top bit of label, calls retryRequest again with itself as the continuation and returns what
 * that call returns.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation8 extends ContinuationImpl {
    public Object result;
    public final ApiClient client;
    public int label;

    public RetryContinuation8(final ApiClient apiClient, final ContinuationImpl continuation) {
        super(continuation);
        this.client = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.client.retryRequest(0, this);
    }
}
