/*
 * Holds the saved state of a suspended ApiClient.retry call. When resumed, it records the result,
 * sets the top bit of label and re-enters retry on the owning client with this continuation.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiClient owner;

    public RetryContinuation(ApiClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.retry(0, null, this);
    }
}
