/*
 * Suspension frame for ApiClient.fetchPage. On resume, it stores the result, sets the top bit of
 * label and re-enters fetchPage(0, this), so the call picks up from this frame.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PagedResumeState extends ContinuationImpl {
    public IntegrityHelper L$0;
    public Object result;
    public int label;
    public final ApiClient this$0;

    public PagedResumeState(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = apiClient;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchPage(0, this);
    }
}
