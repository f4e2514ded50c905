/*
 * Resume frame for the suspending ApiClient.load. On resume it stores the result, sets the label's
 * top bit, and calls load again on the kept repository with this frame. L$0 keeps an
 * IntegrityHelper across suspension.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation9 extends ContinuationImpl {
    public IntegrityHelper L$0;
    public Object result;
    public int label;
    public final ApiClient repository;

    public LoadContinuation9(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.repository = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.load(null, this);
    }
}
