/*
 * Continuation for ApiClient.fetchAll: invokeSuspend stores the resumed value in result, sets the
 * sign bit of label to mark a resumption, and calls fetchAll again with null arguments and this
 * continuation.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiClient this$0;

    public BContinuation(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchAll(null, null, null, null, null, this);
    }
}
