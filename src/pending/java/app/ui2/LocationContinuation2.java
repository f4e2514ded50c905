/*
 * Keeps the suspended progress of ApiClient.requestLocation: the value it resumed with, a state
 * word and a saved IntegrityHelper, and re-enters that method when resumed.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationContinuation2 extends ContinuationImpl {
    public IntegrityHelper L$0;
    /**
     * Stored from invokeSuspend's argument before requestLocation is re-entered.
     */
    public Object result;
    public int state;
    public final ApiClient owner;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        // Sets the resumption bit and re-enters requestLocation with this frame as its
        // continuation.
        return this.owner.requestLocation(null, null, this);
    }

    public LocationContinuation2(ApiClient apiClient, ContinuationImpl continuation) {
        // Links this frame to the caller's continuation.
        super(continuation);
        this.owner = apiClient;
    }
}
