/*
 * Continuation object for ApiClient.load, with slots for a Telemetry, a pending value, the resumed
 * result and flag bits.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation6 extends ContinuationImpl {
    public Telemetry source;
    public Object pending;
    public final ApiClient owner;
    public int stateBits;
    public Object result;

    /**
     * Records the result, sets the sign bit of stateBits and calls load again with this object.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.load(this);
    }

    public LoadContinuation6(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.owner = apiClient;
    }
}
