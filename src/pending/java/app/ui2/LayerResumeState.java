/*
 * Suspension frame for ApiClient.fetchLayer. On resume, it stores the result, sets the top bit of
 * label and re-enters fetchLayer(null, this), so the call picks up from this frame.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LayerResumeState extends ContinuationImpl {
    public IntegrityHelper L$0;
    public Object result;
    public int label;
    public final ApiClient this$0;

    public LayerResumeState(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchLayer(null, this);
    }
}
