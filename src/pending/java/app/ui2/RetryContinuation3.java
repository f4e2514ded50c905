/*
 * Continuation frame for ApiClient.load, keeping an IntegrityHelper slot and the label across
 * suspension. On resume it stores the result, marks label and calls owner.load(false, this) again.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation3 extends ContinuationImpl {
    public IntegrityHelper first;
    public Object result;
    public int label;
    public final ApiClient owner;

    public RetryContinuation3(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit is the standard Kotlin marker that load is being resumed, not
        // freshly called.
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(false, this);
    }
}
