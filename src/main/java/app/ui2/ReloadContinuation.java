/*
 * Suspended frame for ApiClient.reload, bound to the client it resumes on. It also holds an
 * integrity helper, the last result and the label.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReloadContinuation extends ContinuationImpl {
    public IntegrityHelper helper;
    public Object result;
    public final ApiClient client;
    public int label;

    public ReloadContinuation(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.client = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // reload is called on the client stored at construction.
        return client.reload(this);
    }
}
