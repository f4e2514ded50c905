/*
 * Coroutine state for ApiClient.requestByKey. It keeps the key, the resumed result and the label
 * across a suspension, and on resume it calls requestByKey again with itself.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class KeyContinuation extends ContinuationImpl {
    public String key;
    public int label;
    public Object result;
    public final ApiClient owner;

    public KeyContinuation(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit on label marks this as a resumption, so requestByKey reuses this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.requestByKey(0, this);
    }
}
