/*
 * Suspension state for ApiClient.fetchPage, with a slot for a PageRequest; on resume it records
 * the result, marks label and calls fetchPage again on the owning client with itself.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeRepoContinuation extends ContinuationImpl {
    public PageRequest L$0;
    public Object result;
    public int label;
    public final ApiClient this$0;

    public ResumeRepoContinuation(ApiClient apiClient, ContinuationImpl completion) {
        super(completion);
        this.this$0 = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchPage(0, this);
    }
}
