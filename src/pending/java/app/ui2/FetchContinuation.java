/*
 * Saved-state continuation for ApiClient.fetch, holding the value it was resumed with.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public Object L$0;
    public b5.d_2 L$1;
    public Object result;
    public int label;
    public final ApiClient this$0;

    public FetchContinuation(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label and re-enters fetch with this object, passing null as its
        // first argument.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetch(null, this);
    }
}
