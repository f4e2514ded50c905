/*
 * Continuation frame tied to one ApiClient, holding a state int and the last resumed result.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation6 extends ContinuationImpl {

    public final ApiClient owner;
    public int state;
    public Object result;

    public RetryContinuation6(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of state, then re-enters owner.request with 0 and this frame.
        this.state |= Integer.MIN_VALUE;
        return this.owner.request(0, this);
    }
}
