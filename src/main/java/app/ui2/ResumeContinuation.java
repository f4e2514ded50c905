/*
 * Continuation frame for ApiClient.fetch. When resumed, it stores the incoming result, sets bit 31
 * of labelBits, and calls owner.fetch again with 0, null, null and this frame.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public IntegrityHelper result;
    public Object resultValue;
    public final ApiClient owner;
    public int labelBits;

    public ResumeContinuation(ApiClient client, ContinuationImpl continuation) {
        super(continuation);
        this.owner = client;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        // OR-ing Integer.MIN_VALUE sets only bit 31 and leaves the lower bits unchanged.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.fetch(0, null, null, this);
    }
}
