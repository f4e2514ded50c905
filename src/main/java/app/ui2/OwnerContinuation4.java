/*
 * Coroutine state for ApiClient.requestById. It keeps the resumed result, the label and the client
 * and index values that must survive a suspension, and on resume it re-enters requestById with
 * this object.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation4 extends ContinuationImpl {
    public ApiClient client;
    public int index;
    public int label;
    public Object result;
    public final ApiClient owner;

    public OwnerContinuation4(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks this call as a resumption, so requestById continues
        // with this existing state object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.requestById(0, this);
    }
}
