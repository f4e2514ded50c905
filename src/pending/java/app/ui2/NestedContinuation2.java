/*
 * Holds the suspended state of ApiClient.verifyIntegrity, keeping an IntegrityHelper cursor across
 * the suspension. On resume, it stores the result, sets the sign bit of labelBits and calls
 * verifyIntegrity on owner with itself.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NestedContinuation2 extends ContinuationImpl {
    public final ApiClient owner;
    public IntegrityHelper cursor;
    public Object result;
    public int labelBits;

    public NestedContinuation2(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.verifyIntegrity(this);
    }
}
