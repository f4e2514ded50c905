/*
 * Saved-state continuation for ApiClient.refresh, holding the value it was resumed with.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {
    public ApiRequest L$0;
    public Object result;
    public int label;
    public final ApiClient this$0;

    public RefreshContinuation(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label and re-enters refresh with this object, passing null as its
        // first argument.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refresh(null, this);
    }
}
