/*
 * Holds the suspended state of ApiClient.load. When resumed, it records the result, sets the sign
 * bit of labelBits and calls load(0, this) on the same client.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NestedContinuation extends ContinuationImpl {
    public final ApiClient owner;
    public Object result;
    public int labelBits;

    public NestedContinuation(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.load(0, this);
    }
}
